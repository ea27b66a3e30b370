package power

import android.view.View
import android.widget.ImageView

/**
 * Icon and background style description interface
 * 图片和背景风格接口
 */
interface IconStyle {
    /**
     * set background style for [view]
     */
    fun applyBackground(view: View)

    /**
     * set main icon for [imageView]
     */
    fun setIcon(imageView: ImageView)

    /**
     * set alternate icon for [imageView]
     */
    fun setAltIcon(imageView: ImageView)
}
