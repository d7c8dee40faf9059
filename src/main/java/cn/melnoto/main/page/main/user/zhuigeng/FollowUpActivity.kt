/*
 * Hosts the followed-videos list under a header with an "编辑" action. Tapping that action flips the
 * view model's check mode, and the list fragment watches that mode to show or hide selection.
 */
package cn.melnoto.main.page.main.user.zhuigeng

import cn.talroro.cast.TaggedChangeObserver
import cn.melnoto.main.R

import com.welvovel.base.ui.BaseVmActivity

class FollowUpActivity : BaseVmActivity<FollowUpViewModel>() {

  override fun getLayoutId() = R.layout.activity_follow_up

  override fun getLightMode() = true

  override fun initData() {
  }

  override fun initView() {
    setBackIsWhite(false)
    val colorRes = R.color.text_color
    setHeadTitleColor(colorRes)
    setHeadTitle("我的追更")
    setHeadRightText("编辑")
    setHeadRightTextSize(14f)
    setHeadRightTextColor(colorRes)
    // The fragment is added only when the container is empty, so a recreated activity doesn't
    // stack a second copy over the restored one.
    if (supportFragmentManager.findFragmentById(R.id.container) == null) supportFragmentManager.beginTransaction().add(R.id.container, FollowUpFragment()).commit()
  }

  override fun observe() {
    super.observe()
    mViewModel.mCheckMode.observe(this, TaggedChangeObserver(this, 23))
  }

  override fun onActionClick() {
    mViewModel.changeCheckMode(false, false)
  }

  override fun viewModelClass() = FollowUpViewModel::class.java
}
