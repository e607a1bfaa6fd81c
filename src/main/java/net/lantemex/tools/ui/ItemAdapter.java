package net.lantemex.tools.ui;

import android.content.Context;

import net.lantemex.tools.images.ImageResources;
import net.lantemex.tools.core.common.widget.IconView;

public class ItemAdapter extends IconView {
	public ItemAdapter(Context context) {
		// Shows the close image, or the framework's close icon when it does not decode.
		super(context, ImageResources.getClosePng(), android.R.drawable.ic_menu_close_clear_cancel);
	}
}
