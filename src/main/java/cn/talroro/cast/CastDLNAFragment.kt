package cn.talroro.cast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.talroro.PlayerViewModel
import cn.talroro.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yanbo.lib_screen.entity.ClingDevice

/**
 * Devices found for casting, over the video page's detail area; tapping one casts to it.
 */
class CastDLNAFragment : Fragment() {
    val adapter = object : BaseQuickAdapter<ClingDevice, BaseViewHolder>(R.layout.item_selection) {
        override fun convert(helper: BaseViewHolder, item: ClingDevice) {
            helper.setText(R.id.tv, item.device.details.friendlyName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rv = RecyclerView(inflater.context)
        rv.setBackgroundResource(R.color.white)
        rv.layoutManager = LinearLayoutManager(inflater.context)
        rv.adapter = adapter
        return rv
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(requireActivity()).get(PlayerViewModel::class.java)
        vm.lelinkServiceInfoList.observe(viewLifecycleOwner, TaggedChangeObserver(this, 0))
        adapter.setOnItemClickListener { _, _, position -> vm.inDevice(adapter.getItem(position)) }
        vm.initLelinkServiceInfoList()
    }
}
