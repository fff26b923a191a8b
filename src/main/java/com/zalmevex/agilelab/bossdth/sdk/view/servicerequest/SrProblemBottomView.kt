/*
 * Provides a bottom sheet with two panels: a list of service problems and a form for a number and
 * a description. Callers fill the list with showProblems, switch panels with showProblemList or
 * showSrForm, and observe selectedProblem and getSrFormData. Tapping a problem, or submitting a
 * valid form, posts a value and hides the sheet. setVisibility is overridden so that every real
 * change of visibility slides the sheet up or down.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.TextValidator
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceProblem
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.adapters.ServiceProblemAdapter

class SrProblemBottomView(context: Context?, attrs: AttributeSet?) :
    ConstraintLayout(context!!, attrs) {

    /**
     * The adapter holds this same list. showProblems changes it in place so the adapter sees new
     * items without being recreated.
     */
    private val problems: MutableList<ServiceProblem> = ArrayList()
    /**
     * Holds null after showProblems resets it, so observers must handle null as meaning that
     * nothing is chosen yet.
     */
    private val selectedProblemData: MutableLiveData<ServiceProblem?> = MutableLiveData()
    /**
     * The posted map always has exactly the keys "num" and "desc", both already trimmed.
     */
    private val srFormData: MutableLiveData<Map<String, String>> = MutableLiveData()
    private lateinit var problemAdapter: ServiceProblemAdapter
    /**
     * These stay null until setupViews loads them, and setVisibility skips the animation while
     * they are null.
     */
    private var slideUpAnimation: Animation? = null
    private var slideDownAnimation: Animation? = null

    private fun setupViews() {
        LayoutInflater.from(context).inflate(R.layout.mboss_bottom_sheet_problem_row, this, true)
        findViewById<RecyclerView>(R.id.rv_bottom_sheet_problem).layoutManager = LinearLayoutManager(context)
        problemAdapter = ServiceProblemAdapter(problems, problemSelectListener)
        findViewById<RecyclerView>(R.id.rv_bottom_sheet_problem).adapter = problemAdapter
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.mboss_sheet_up)
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.mboss_sheet_down)
        findViewById<AppCompatButton>(R.id.bt_submit)?.setOnClickListener {
            ViewUtils.hideKeyboard(
                this
            )
            submitSrForm()
        }
    }

    /**
     * The first element is the clicked position. A position of -1 or one past the end of problems
     * is ignored, and the sheet stays open.
     */
    private val problemSelectListener = OnItemClickListener { objects->
        val position = objects[0] as Int
        if (position != -1 && position < problems.size) {
            selectedProblemData.postValue(problems.get(position))
            visibility = GONE
        }
    }

    fun submitSrForm() {
        // The predicate trims spaces and every control character at both ends.
        val rtnNumber = findViewById<EditText>(R.id.tiet_number).text.toString().trim { it <= ' ' }
        // TextValidator checks the field itself. If the check fails, the form is not posted and
        // the sheet stays open.
        if (!TextValidator.validateRtn(findViewById<EditText>(R.id.tiet_number)!!)) return
        val rightDesc = findViewById<EditText>(R.id.tiet_desc).text.toString().trim { it <= ' ' }
        // A description of only blanks, such as "   ", trims to empty, so the user sees the toast
        // and nothing is posted.
        if (TextUtils.isEmpty(rightDesc)) {
            Toast.makeText(
                context,
                "Please write some details about problem to help us to analyse problem in details.",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val userDataMap = HashMap<String, String>()
        userDataMap["num"] = rtnNumber
        userDataMap["desc"] = rightDesc
        srFormData.postValue(userDataMap)
        visibility = GONE
    }

    fun showSrForm() {
        findViewById<ConstraintLayout>(R.id.cl_problems).visibility = GONE
        findViewById<ConstraintLayout>(R.id.cl_sr_form).visibility = VISIBLE
        visibility = VISIBLE
    }

    fun showProblems(title: String?, problems: List<ServiceProblem?>?) {
        // setValue clears the old selection at once and must run on the main thread. Selections
        // themselves arrive later through postValue.
        selectedProblemData.setValue(null)
        visibility = VISIBLE
        findViewById<TextView>(R.id.tv_label).text = title
        this.problems.clear()
        // Both the list and each of its items must be non-null, because !! throws otherwise.
        for (problem in problems!!) this.problems.add(problem!!)
        // The adapter is told about the new items 50 ms later on the main looper, so the list
        // shows its old rows until then.
        Handler(Looper.getMainLooper()).postDelayed({
            problemAdapter.notifyDataSetChanged()
        }, 50)
    }

    fun showProblemList() {
        findViewById<ConstraintLayout>(R.id.cl_problems).visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_sr_form).visibility = GONE
        visibility = VISIBLE
    }

    val selectedProblem: LiveData<ServiceProblem?>
        get() = selectedProblemData

    fun getSrFormData(): LiveData<Map<String, String>> {
        return srFormData
    }

    override fun setVisibility(newVisibility: Int) {
        // Animates only a real change of visibility. GONE to VISIBLE slides up, VISIBLE to GONE or
        // INVISIBLE slides down, and VISIBLE to VISIBLE plays nothing.
        if (visibility != newVisibility) {
            when (newVisibility) {
                VISIBLE -> {
                    slideUpAnimation?.let { startAnimation(it) }
                }

                INVISIBLE, GONE -> {
                    slideDownAnimation?.let { startAnimation(it) }
                }
            }
        }
        // The new visibility is applied whether or not an animation started.
        super.setVisibility(newVisibility)
    }

    /**
     * Kotlin runs initialisers in the order they are declared. This block is last, so problems,
     * the LiveData fields and problemSelectListener already exist when setupViews uses them.
     */
    init {
        setupViews()
    }
}
