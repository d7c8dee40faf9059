/*
 * Fragment backed by MainViewModel that inflates the given layout, testfragment by default, and
 * starts playing a fixed remote video in its video_view player when initView runs; observe
 * registers nothing.
 */
package cn.melnoto.main.page.main

import cn.melnoto.main.R
import com.welvovel.base.ui.BaseVmFragment
import xyz.doikki.videoplayer.player.VideoView

class TestFragment(private val layoutId: Int = R.layout.testfragment) : BaseVmFragment<MainViewModel>() {

    override fun getLayoutId(): Int = layoutId

    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun initView() {

        // view!! throws if initView runs before the fragment's view exists.
        view!!.findViewById<VideoView>(R.id.video_view).apply {
            setUrl(" https://txmov2.a.kwimgs.com/upic/2023/11/29/15/BMjAyMzExMjkxNTIyMDRfMzgzNzk4NDUyM18xMTgzNzc4NjU5NjhfMF8z_b_Bc114fd54248de2fecbbac11d205e1d7a.mp4")
        }.start()
    }

    override fun observe() {
    }
}
