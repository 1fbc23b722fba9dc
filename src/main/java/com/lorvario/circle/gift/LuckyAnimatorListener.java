package com.lorvario.circle.gift;

/**
 * Only callback b does anything. It clears running so the click listener accepts the next draw.
 */
class LuckyAnimatorListener implements com.c.a.a_2.a_3 {

    final CircleLucklyActivity activity;

    LuckyAnimatorListener(CircleLucklyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.c.a.a_2 animation) {

    }

    @Override
    public void b(com.c.a.a_2 animation) {
        // Without this reset, running stays true and every later tap is ignored.
        LuckyAnimatorListener.this.activity.running = false;
    }

    @Override
    public void c(com.c.a.a_2 animation) {

    }

    @Override
    public void d(com.c.a.a_2 animation) {

    }
}
