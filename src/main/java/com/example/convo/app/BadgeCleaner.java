/*
 * Contract for clearing a badge and updating its count for the current fragment.
 */
package com.example.convo.app;

public interface BadgeCleaner {
    void clearBadge();

    void updateBadgeCount(OnCallActivity.CurrentFragment currentFragment);
}
