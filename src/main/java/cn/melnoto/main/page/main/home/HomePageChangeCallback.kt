package cn.melnoto.main.page.main.home

import androidx.viewpager2.widget.ViewPager2

/**
 * Page callback of the home category pager. The tab strip follows the pager through
 * TabLayoutMediator and each page pauses its own preview video in onPause, so a page change needs
 * no further work here.
 */
class HomePageChangeCallback : ViewPager2.OnPageChangeCallback()
