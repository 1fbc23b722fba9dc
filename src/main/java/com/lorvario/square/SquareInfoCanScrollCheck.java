/*
 * Guard for FabVisibilityController: toggling is allowed only while SquareInfoActivity's
 * scrollOffset, which SquareInfoScrollListener sets to the first child's top, is non-zero.
 */
package com.lorvario.square;

import com.lorvario.square.util.FabVisibilityController;

class SquareInfoCanScrollCheck implements FabVisibilityController.ToggleGuard {
    final SquareInfoActivity activity;

    SquareInfoCanScrollCheck(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canToggle() {
        return activity.scrollOffset != 0;
    }
}
