/*
 * Implements IconStyle with three fixed drawable resource IDs. Note the constructor order:
 * background, then alternate icon, then main icon, so positional arguments must follow that order.
 */
package power

import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

/**
 * Icon and background style described with resource ID
 * 图片和背景风格使用资源ID设置
 */
class ResourceIconStyle(
        @DrawableRes private val backgroundRes: Int, @DrawableRes private val altIconRes: Int,
        @DrawableRes private val iconRes: Int) : IconStyle {

    override fun setIcon(imageView: ImageView) {
        imageView.setImageResource(iconRes)
    }

    override fun setAltIcon(imageView: ImageView) {
        imageView.setImageResource(altIconRes)
    }

    /**
     * Replaces whatever background the view had before.
     */
    override fun applyBackground(view: View) {
        view.setBackgroundResource(backgroundRes)
    }
}
