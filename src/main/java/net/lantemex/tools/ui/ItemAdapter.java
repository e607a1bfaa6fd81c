package net.lantemex.tools.ui;

import android.content.Context;

import net.lantemex.tools.images.ImageResources;
import net.lantemex.tools.core.common.widget.IconView;

public class ItemAdapter extends IconView {
	public ItemAdapter(Context c) {
		// Passes the PNG image and a fixed resource identifier to the IconView base.
		super(c, ImageResources.getPngH(), 17301560);
	}
}
