/*
 * A serializable list of crop presets in data, one CropInfo each. Only the size fields that match
 * a preset's CropType carry meaning.
 */
package com.zendaza.server.ctsmove.main.template.model;

import java.io.Serializable;
import java.util.List;

/**
 * The size presets of the crop screen. CropType 1 is a free ratio (ImageViewWidth/Height
 * Proportion), 2 an ID-photo size in pixels (ImageViewWidthdp/Heightdp), 3 a square pixel size
 * (ImageViewWidthPx/HeightPx). ViewWidth/ViewHeight size the preset's button in dp.
 */
public class CropInfoBean implements Serializable {
    public List<CropInfo> data;

    public static class CropInfo implements Serializable {
        public int CropType;
        public int ViewWidth;
        public int ViewHeight;
        public String CropTypeDesc;
        public String CropTypeDetails;
        public int ImageViewWidthPx;
        public int ImageViewHeightPx;
        public int ImageViewWidthdp;
        public int ImageViewHeightdp;
        public int ImageViewWidthProportion;
        public int ImageViewHeightProportion;
        /**
         * transient keeps the selection mark out of Java serialization, so a preset passed through
         * an intent or bundle comes back unselected (false).
         */
        public transient boolean hadChoose;

        /**
         * No-argument constructor for code that creates an empty preset and then fills its public
         * fields directly.
         */
        public CropInfo() {
        }

        /**
         * Builds a preset with only its type and label. Every size field stays 0 until it is set.
         */
        public CropInfo(int cropType, String cropTypeDesc) {
            this.CropType = cropType;
            this.CropTypeDesc = cropTypeDesc;
        }

        public int getCropType() {
            return CropType;
        }

        public void setCropTypeDesc(String cropTypeDesc) {
            CropTypeDesc = cropTypeDesc;
        }

        public void setCropTypeDetails(String cropTypeDetails) {
            CropTypeDetails = cropTypeDetails;
        }

        public void setImageViewWidthProportion(int imageViewWidthProportion) {
            ImageViewWidthProportion = imageViewWidthProportion;
        }

        public void setImageViewHeightProportion(int imageViewHeightProportion) {
            ImageViewHeightProportion = imageViewHeightProportion;
        }
    }
}
