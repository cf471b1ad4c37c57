/*
 * Starts MainActivity the way Android does, with native graphics and a 360x640dp xhdpi screen,
 * then checks that a new user lands on the onboarding. The decor view is drawn into a bitmap and
 * saved as a PNG. textsOnScreen walks the view tree depth-first and, at each Compose root it
 * finds, collects every Text value from the unmerged semantics tree, so texts inside merged nodes
 * are still listed.
 */
package com.bratenor.messenger

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.foss.R
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as Android does (NoraApp from the manifest, then the launcher MainActivity), saves
 * what the screen shows as target/screenshots/start.png, prints the texts on it, and checks that a
 * new user lands on the onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    companion object {
        @org.junit.BeforeClass @JvmStatic
        fun node() {
            // The node starts once for the class, before any test runs.
            TestProcess.startNode()
        }
    }

    @Test
    fun newUserStartsOnTheOnboarding() {
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is NoraApp)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            repeat(5) { ShadowLooper.idleMainLooper() }
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                // At xhdpi's 2x density, the 360dp width gives a bitmap 720 px wide.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val out = File("target/screenshots/start.png")
                // The path has a directory part, so parentFile is not null, and mkdirs creates
                // target/screenshots under the working directory.
                out.parentFile!!.mkdirs()
                // PNG is lossless, so the quality of 100 has no effect.
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

                val texts = textsOnScreen(root)
                println("Texts on screen: $texts")
                // The whole list is the failure message, so a failing run shows what was on
                // screen.
                assertTrue(texts.toString(), texts.contains(activity.getString(R.string.onboarding_tagline)))
                assertTrue(texts.toString(), texts.contains(activity.getString(R.string.onboarding_create_wallet)))
            }
        }
    }

    private fun textsOnScreen(view: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            // Text holds a list of AnnotatedStrings, and each one is added.
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::walk)
        }
        fun find(v: View) {
            if (v is RootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            // Compose hosts are ViewGroups too, so the search also continues into their child
            // views.
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(view)
        return texts
    }
}
