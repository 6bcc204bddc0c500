/*
 * Wraps common fragment transactions. The animated helpers add or replace a fragment in a
 * container and push the change onto the back stack, so Back reverses it with the pop animations.
 * replaceFragment swaps synchronously with no history. The transact helpers apply a configuring
 * lambda before committing.
 */
@file:JvmName("ActivityKt")

package th.co.zenmelio.MPass.extension

import android.content.ContextWrapper
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import th.co.zenmelio.MPass.R

/**
 * Builds an explicit intent for a class name inside this context's own package; the class is only
 * resolved when the intent is launched.
 */
fun ContextWrapper.intentClassName(name: String) = Intent().setClassName(this.packageName, name)

fun AppCompatActivity.addFragmentWithAnimation(fragment: Fragment, targetResId: Int, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.my_pop_enter, R.anim.my_pop_exit)
        add(targetResId, fragment, tag)
        addToBackStack(null)
    }.commit()
}

fun AppCompatActivity.replaceFragmentWithAnimation(fragment: Fragment, targetResId: Int, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.my_pop_enter, R.anim.my_pop_exit)
        replace(targetResId, fragment, tag)
        addToBackStack(null)
    }.commit()
}

/**
 * commitNow runs the transaction immediately and cannot be combined with addToBackStack, so this
 * replacement cannot be undone with Back.
 */
fun AppCompatActivity.replaceFragment(fragment: Fragment, targetResId: Int, tag: String) {
    supportFragmentManager.beginTransaction().apply {
        replace(targetResId, fragment, tag)
    }.commitNow()
}

/**
 * runs a FragmentTransaction, then calls commit().
 */
inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply(action).commit()
}

/*
 * runs a FragmentTransaction, then calls commitNow().
 */
inline fun FragmentManager.transactNow(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply(action).commitNow()
}
