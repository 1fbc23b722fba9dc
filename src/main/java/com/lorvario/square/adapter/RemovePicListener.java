/*
 * Confirm action of the remove-picture dialog: removes the path from the adapter's list and, only
 * if it was there, redraws and deletes the file from disk.
 */
package com.lorvario.square.adapter;

import android.content.DialogInterface;

import java.io.File;

class RemovePicListener implements DialogInterface.OnClickListener {
    final SquarePicAdapter.PicClickListener parent;
    final String path;

    RemovePicListener(SquarePicAdapter.PicClickListener parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // remove drops only the first matching entry when a path appears twice.
        if(parent.adapter.pictures.remove(path)){
            parent.adapter.notifyDataSetChanged();
            File f = new File(path);
            if(f.exists()){
                f.delete();
            }
        }
    }
}
