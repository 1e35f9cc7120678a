package com.quaranix.messenger.android.feature.settings.password

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.bindings.PasswordBinding
import app.content.ObserverDispatcher
import com.quaranix.blockhouse.engage.android.R

/** The app lock's prompt: a 4- or 6-digit PIN or a password as [complexity] asks, titled by [mode]. */
class PasswordFragment : Fragment(R.layout.fragment_password) {

    enum class Complexity { LOW, MEDIUM, HIGH }

    enum class Mode { NEW, RE_ENTER, ENTER }

    var mode = Mode.ENTER.name

    private val complexity = MutableLiveData(Complexity.HIGH)

    private lateinit var binding: PasswordBinding

    fun getComplexity() = complexity.value ?: Complexity.HIGH

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)!!
        complexity.observe(viewLifecycleOwner, ObserverDispatcher(binding, this))
    }

    /** Puts the focus into the field that the current complexity shows. */
    fun refreshInput() {
        (if (getComplexity() == Complexity.HIGH) binding.inputPassword.editText else binding.inputPin)?.requestFocus()
    }
}
