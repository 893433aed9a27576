// Stand-in for Play in-app review: not the real library.
package com.google.android.play.core.review;

public class ReviewInfo {
}
