// Stand-in for Play services vision's Frame (com.google.android.gms.vision.Frame; play-services-vision is not served):
// one camera image as a Bitmap, with its size and a frame id.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private final Bitmap bitmap;
    private final Metadata metadata;

    private Frame(Bitmap bitmap, Metadata metadata) {
        this.bitmap = bitmap;
        this.metadata = metadata;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public static class Builder {
        private Bitmap bitmap;
        private int id;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Frame build() {
            if (bitmap == null) {
                throw new IllegalStateException("Missing image data: call setBitmap first");
            }
            // Size always comes from the bitmap and there is no rotation or timestamp; Play
            // services' builder also has setRotation, setTimestampMillis and setImageData.
            return new Frame(bitmap, new Metadata(bitmap.getWidth(), bitmap.getHeight(), id));
        }
    }

    public static class Metadata {
        private final int width;
        private final int height;
        private final int id;

        Metadata(int width, int height, int id) {
            this.width = width;
            this.height = height;
            this.id = id;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }
    }
}
