package com.jaltelix.collageeditor.photocollage;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FileUriUtils {
    private FileUriUtils() {
    }

    // One file Uri per file, in the same order, so an index into the files is an index here too.
    static List<Uri> toUris(List<File> files) {
        List<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }
}
