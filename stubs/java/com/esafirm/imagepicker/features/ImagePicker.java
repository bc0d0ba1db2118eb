// Stand-in for the esafirm ImagePicker library (not served by any registry here): hands the pick to the system content picker.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Builds and starts an image pick; reads the picked images from the result. */
public abstract class ImagePicker {

    public ImagePickerConfig config = new ImagePickerConfig();

    /** Opens the picker; the result comes back with {@link IpCons#RC_IMAGE_PICKER}. */
    public abstract void start();

    /**
     * The images in a picker result: one image whose path is the result's
     * data Uri path (a file:// Uri or a plain path). Empty when there is none.
     */
    public static List<Image> getImages(Intent data) {
        if (data == null || data.getData() == null) {
            return Collections.emptyList();
        }
        Uri uri = data.getData();
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            return Collections.emptyList();
        }
        List<Image> images = new ArrayList<>(1);
        images.add(new Image(path));
        return images;
    }

    /** A picker started from an Activity. */
    public static class ActivityBuilder extends ImagePicker {

        private final Activity activity;

        public ActivityBuilder(Activity activity) {
            this.activity = activity;
        }

        /** Hands the pick to the system content picker for images. */
        @Override
        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activity.startActivityForResult(intent, IpCons.RC_IMAGE_PICKER);
        }
    }
}
