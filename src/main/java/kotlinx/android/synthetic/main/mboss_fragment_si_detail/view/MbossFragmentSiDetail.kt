/*
 * View extensions that find this layout's list and action texts by id. Each read searches the
 * receiver's subtree again.
 */
package kotlinx.android.synthetic.main.mboss_fragment_si_detail.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R

/**
 * The receiver must contain these ids, for example the inflated layout root.
 */
val View.rv_si_details: RecyclerView get() = findViewById(R.id.rv_si_details)
val View.iv_add_packs: TextView get() = findViewById(R.id.iv_add_packs)
val View.iv_remove_packs: TextView get() = findViewById(R.id.iv_remove_packs)
val View.tv_package_upgrade: TextView get() = findViewById(R.id.tv_package_upgrade)
val View.tv_myop: TextView get() = findViewById(R.id.tv_myop)
val View.tv_airtel_box_office_btn: TextView get() = findViewById(R.id.tv_airtel_box_office_btn)
