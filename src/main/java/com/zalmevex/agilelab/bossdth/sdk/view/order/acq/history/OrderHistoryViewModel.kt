/*
 * Holds no state of its own beyond what BaseViewModel provides.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.history

import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel

class OrderHistoryViewModel : BaseViewModel() {

}
