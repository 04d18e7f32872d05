package app.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Request;

import java.util.ArrayList;

/**
 * A finished image load (Picasso's BitmapHunter): its main action and any attached actions, the
 * request, and the bitmap or exception it ended with. loadedFrom counts from 1: 1 memory, 2 disk,
 * 3 network.
 */
public class BitmapJob {
    public ImageLoader loader;
    public Request request;
    public ImageAction action;
    public ArrayList<ImageAction> actions;
    public Bitmap result;
    public Exception exception;
    public int loadedFrom;
}
