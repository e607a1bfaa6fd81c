package net.lantemex.tools.core.web.engine.request;

import android.content.Context;

import net.lantemex.tools.core.common.util.DisplayHelper;
import net.lantemex.tools.core.web.engine.runtime.service.IntegrationService;

/**
 * What a caller fills in to show a web dialog. Method 2 posts the post data; flags 0x10 add a
 * title bar, 0x20 pull-to-refresh, 0x40 hold-back loading. An x or y of -9999 centres that axis;
 * width and height are in dp, and 0 keeps the theme's size. The close button stands at position 1
 * (top left), 2 (bottom left), 3 (top right) or 4 (bottom right).
 */
public class DialogRequest {
	private String url;
	private String postData;
	private int method;
	private int flags;
	private String title;
	private boolean expanded;
	/**
	 * Both axes start centred, so a request without setPosition opens in the middle.
	 */
	private int x = -9999;
	private int y = -9999;
	private int width;
	private int height;
	private boolean closeButton;
	private int closeButtonPosition;
	private IntegrationService integrationService;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPostData() {
		return postData;
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * Flags combine by OR: 0x10 | 0x20 = 0x30 gives a title bar with pull-to-refresh.
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Converted to pixels on each call for the given context's display; the field keeps dp.
	 */
	public int getWidth(Context context) {
		return DisplayHelper.getInstance(context).dpToPx(width);
	}

	public int getHeight(Context context) {
		return DisplayHelper.getInstance(context).dpToPx(height);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean hasCloseButton() {
		return closeButton;
	}

	public int getCloseButtonPosition() {
		return closeButtonPosition;
	}

	public void setCloseButton(boolean closeButton, int position) {
		this.closeButton = closeButton;
		this.closeButtonPosition = position;
	}

	public IntegrationService getIntegrationService() {
		return integrationService;
	}

	public void setIntegrationService(IntegrationService integrationService) {
		this.integrationService = integrationService;
	}
}
