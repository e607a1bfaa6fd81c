/*
 * A white full-size panel with a black message line and a row holding an open button and a reload
 * button, all centred in the parent. The owner sets the text through setMessage and attaches click
 * handlers through the two button getters. A single 4 dp margin, converted to pixels, spaces the
 * message and each button.
 */
package net.lantemex.tools.progress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.lantemex.tools.core.common.util.DisplayHelper;
import net.lantemex.tools.images.StringProvider;

class ErrorView extends RelativeLayout {
	private TextView messageView;
	private Button reloadButton;
	private Button openButton;
	public ErrorView(Context context) {
		super(context);
		
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		
		messageView = new TextView(context);		
		messageView.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The 4 dp margin is converted once to pixels for the current display and reused for the
		// message, the button row and both buttons.
		int margin = DisplayHelper.getInstance(context).dpToPx(4);
		messageParams.setMargins(margin, margin, margin, margin);
		messageParams.gravity = Gravity.CENTER;		
		container.addView(messageView, messageParams);
		
		this.setBackgroundColor(Color.WHITE);
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(margin, margin, margin, margin);		
		
		reloadButton = new Button(context);
		reloadButton.setText(StringProvider.getReloadText());
		openButton = new Button(context);
		openButton.setText(StringProvider.getOpenText());
		
		LinearLayout buttonsLayout = new LinearLayout(context);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The open button is added first, so it sits to the left of the reload button in the
		// horizontal row.
		buttonsLayout.addView(openButton, buttonParams);
		buttonsLayout.addView(reloadButton, buttonParams);
		// The button row reuses messageParams, so it gets the same margins and centred gravity as
		// the message above it.
		container.addView(buttonsLayout, messageParams);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The vertical stack is centred in this RelativeLayout, while the panel itself keeps its
		// white background over the whole area it is given.
		params.addRule(CENTER_IN_PARENT);
		
		this.addView(container, params);
	}
	
	void setMessage(String message) {
		if (messageView != null)
			messageView.setText(message);
	}
	
	Button getOpenButton() {
		return openButton;
	}
	
	Button getReloadButton() {
		return reloadButton;
	}
}
