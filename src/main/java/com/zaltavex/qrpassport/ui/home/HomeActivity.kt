/*
 * Decides at launch whether to show the setup screens or go straight to scanning, and hosts a
 * three-tab pager of setup, audit and log fragments. onCreate injects dependencies first, then
 * asks HomeController whether configuration is complete; a configured app jumps to ScanActivity
 * unless the launching intent carries a "stay" extra. The done button runs the controller's done
 * check: on success it schedules the controller's background job and moves to scanning, otherwise
 * it returns the user to the first tab. Fragments shown in the pager get their injections through
 * the dispatching injector this activity exposes.
 */
package com.zaltavex.qrpassport.ui.home

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.zaltavex.qrpassport.R
import com.zaltavex.qrpassport.ViewIds
import com.zaltavex.qrpassport.ui.home.setup.AuditFragment
import com.zaltavex.qrpassport.ui.home.setup.LogFragment
import com.zaltavex.qrpassport.ui.home.setup.SetupFragment
import com.zaltavex.qrpassport.ui.scan.ScanActivity
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class HomeActivity : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var homeController: HomeController

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before super.onCreate, because super may restore fragments that
        // ask this activity for their injector.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // The "stay" extra lets a caller reopen this screen on a configured app without being
        // bounced straight back to scanning.
        if (homeController.isConfigured() && !intent.hasExtra("stay")) {
            startActivity(Intent(this, ScanActivity::class.java))
            finish()
            return
        }

        setContentView(R.layout.activity_home)
        val pager: ViewPager = findViewById(ViewIds.home_pager)
        pager.adapter = HomePagerAdapter(supportFragmentManager)
        val tabs: TabLayout = findViewById(ViewIds.home_tabs)
        val done: Button = findViewById(ViewIds.home_done)
        tabs.setupWithViewPager(findViewById(ViewIds.home_pager))
        done.setOnClickListener {
            // getDone() yields a function that is invoked here; a true result schedules the job
            // and leaves for scanning, while false sends the user back to tab 0 if another tab is
            // selected.
            if (homeController.getDone().invoke()) {
                val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                jobScheduler.schedule(homeController.buildJobInfo())

                startActivity(Intent(this, ScanActivity::class.java))
                finish()
            } else if (findViewById<TabLayout>(ViewIds.home_tabs).selectedTabPosition != 0)
                findViewById<TabLayout>(ViewIds.home_tabs).getTabAt(0)?.select()
        }
    }

    inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * The count must match the positions handled below; any position past 2 falls back to
         * SetupFragment with an empty title.
         */
        override fun getCount(): Int = 3

        override fun getItem(position: Int): Fragment = when (position) {
            0 -> SetupFragment()
            1 -> AuditFragment()
            2 -> LogFragment()
            else -> SetupFragment()
        }

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> this@HomeActivity.getString(R.string.tab_1)
            1 -> this@HomeActivity.getString(R.string.tab_2)
            2 -> this@HomeActivity.getString(R.string.tab_3)
            else -> ""
        }
    }
}
