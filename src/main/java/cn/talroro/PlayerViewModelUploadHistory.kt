/*
 * Records playback history by building an entry from the video and the model's source index,
 * episode index and times, then adding it to the shared history and saving it.
 */
package cn.talroro

import com.welvovel.base.AppConfig
import com.welvovel.base.bean.VideoHisBean
import com.welvovel.base.bean.VodBean

internal fun PlayerViewModel.saveUploadHistory(vod: VodBean, model: PlayerViewModel, duration: Float, total: Float) {
    // Without a history object nothing is built or saved.
    if(AppConfig.mVideoHisBean==null){
        return
    }
    val bean = VideoHisBean.HisBean(vod.vod_id, vod.type_id, vod.vod_name, vod.vod_pic,
        model.mPlaySourceIndex, model.mUrlIndex, duration, total)
    //韩剧
    if(vod.vod_area=="韩国"){
        bean.type_id =5
    }
    if(vod.vod_area=="美国"){
        bean.type_id =21
    }
    AppConfig.mVideoHisBean?.addData(bean)
    AppConfig.savePlaybackHistory()
}
