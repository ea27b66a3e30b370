/*
 * A value object holding a transform Matrix, an earlier left/top position and the four edges of a
 * cut area. Equality and hashing cover all seven fields.
 */
package com.zendaza.server.ctsmove.main.matting.model;

import android.graphics.Matrix;

import java.io.Serializable;
import java.util.Objects;

public class CutImageLayOutBean implements Serializable {

    public Matrix matrix;
    public int cutoldLeft;
    public int cutoldTop;

    public int cutleft;
    public int cuttop;
    public int cutright;
    public int cutbotoom;

    public CutImageLayOutBean(Matrix matrix, int cutoldLeft, int cutoldTop, int cutleft, int cuttop, int cutright, int cutbotoom) {
        this.matrix = matrix;
        this.cutoldLeft = cutoldLeft;
        this.cutoldTop = cutoldTop;
        this.cutleft = cutleft;
        this.cuttop = cuttop;
        this.cutright = cutright;
        this.cutbotoom = cutbotoom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CutImageLayOutBean that = (CutImageLayOutBean) o;
        // The Matrix is compared with Objects.equals, which calls Matrix.equals, so two null
        // matrices count as equal.
        return cutoldLeft == that.cutoldLeft && cutoldTop == that.cutoldTop && cutleft == that.cutleft && cuttop == that.cuttop && cutright == that.cutright && cutbotoom == that.cutbotoom && Objects.equals(matrix, that.matrix);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals. All fields are public and mutable, so changing one
        // after the object is put in a hash-based collection breaks lookups.
        return Objects.hash(matrix, cutoldLeft, cutoldTop, cutleft, cuttop, cutright, cutbotoom);
    }
}
