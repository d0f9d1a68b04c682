package com.google.android.play.core.review;

/**
 * Stand-in for the review library's token of a review flow.
 */
public class ReviewInfo {
}
