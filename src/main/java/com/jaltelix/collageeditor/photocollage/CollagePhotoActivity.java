/*
 * Shows one saved collage full screen and lets the user share it. onCreate lists the .jpg files in
 * the app's image directory, sorted by name, and converts them to URIs through FileUriUtils. It
 * then previews the entry whose index arrives as the "position" intent extra. The share button
 * looks up that same index in the file list. The index points at the right file only because
 * CollageSavedList builds its list from the same directory, with the same suffix filter and the
 * same sort.
 */
package com.jaltelix.collageeditor.photocollage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollagePhotoActivity extends AppCompatActivity {
    private ImageView previewImageView, backButton, shareButton;
    private List<Uri> photoUris;
    List<File> photoFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedcollageview);
        previewImageView = findViewById(R.id.image_previewlarge);
        backButton = findViewById(R.id.back_arrow);
        shareButton = findViewById(R.id.share_image);
        try
        {
            // The directory is the configured storage path plus the image_directory string
            // resource, with a trailing slash.
            String path = AppPreferences.getStoragePath(this) + getResources().getString(R.string.image_directory) + "/";
            File f = new File(path);

            // listFiles returns null when the directory does not exist; the sort then throws the
            // NullPointerException that the catch below absorbs.
            File file[] = f.listFiles();
            // Arrays.sort orders File objects by path name, so the order matches
            // CollageSavedList's rows.
            Arrays.sort(file);
            photoFiles = new ArrayList<>();
            for (int i = 0; i < file.length; i++) {
                if (file[i].getName().endsWith(".jpg"))
                    photoFiles.add(file[i]);
            }
        }catch (NullPointerException npe){

        }
        photoUris = FileUriUtils.toUris(photoFiles);

        // The "position" extra is the row index from CollageSavedList, used directly as an index
        // into the sorted list.
        previewImageView.setImageURI(photoUris.get(getIntent().getExtras().getInt("position")));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                // The authority string must match the one the FileProvider is declared with, or
                // getUriForFile throws; the content URI lets the receiving app read the file.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CollagePhotoActivity.this, "com.jaltelix.collageeditor.photocollage.provider", photoFiles.get(getIntent().getExtras().getInt("position"))));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out Collage Maker app at:\nhttps://play.google.com/store/apps/details?id=com.jaltelix.collageeditor.photocollage");
                startActivity(Intent.createChooser(sharingIntent, "Share Image"));
            }
        });
    }
}
