package cn.melnoto.main.page.main.home

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Blur of the home background: the current banner image, blurred with radius 25 on a 1/3-size
 * copy.
 */
class HomeBannerBlur : BlurTransformation(25, 3)
