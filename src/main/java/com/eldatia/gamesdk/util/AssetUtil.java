/*
 * Loads an image file from the app's assets and wraps the decoded bitmap in a drawable, returning
 * null if the asset can't be opened or read.
 */
package com.eldatia.gamesdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {


    public static Drawable getBitmap(Context context,String name)
    {
        AssetManager assetManager = context.getAssets();
        BitmapDrawable drawable=null;

        try {
            assetManager.list(".");
            InputStream bitmapIs = assetManager.open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs);
            bitmapIs.close();
            drawable = new BitmapDrawable(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Still null here when opening or reading threw IOException; the exception is only
        // printed, so callers must check for null.
        return drawable;

    }
}
