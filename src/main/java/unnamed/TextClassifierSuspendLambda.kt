/*
 * Runs block on the classifier; a null classifier returns null without calling it.
 */
package unnamed

import android.view.textclassifier.TextClassifier

internal suspend fun textClassifierSuspendLambda(classifier: TextClassifier?, block: suspend (TextClassifier) -> Any?): Any? {
    return classifier?.let { block(it) }
}
