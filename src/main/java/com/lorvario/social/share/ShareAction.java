package com.lorvario.social.share;

import com.lorvario.task.BaseAsyncTask;

/**
 * A share that runs in the background; a screen keeps the running one so that a new share can
 * cancel it first.
 */
public abstract class ShareAction<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
}
