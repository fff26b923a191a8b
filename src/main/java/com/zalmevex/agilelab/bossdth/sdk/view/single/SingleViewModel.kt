/*
 * Adds nothing to BaseViewModel; it only gives SingleActivity its own type.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.single

import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel

class SingleViewModel : BaseViewModel()
