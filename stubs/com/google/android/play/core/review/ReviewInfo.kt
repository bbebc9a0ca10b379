// Stand-in for the Play in-app review SDK (com.google.android.play:review), which is not served
// here: the token of one review flow.
package com.google.android.play.core.review

class ReviewInfo internal constructor()
