/*
 * A background task that posts the session token and a talk id to ChatFileApi and hands the
 * returned string to a listener. The listener must be set before the task runs for onStart to
 * fire. After the background call, handleResult reports a null or "-1" result with a captured
 * exception through HttpErrorHandler, then calls onResult if a listener is set.
 */
package com.lorvario.microinterviews.task;

import com.lorvario.http.tjrcpt.ChatFileApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.RequestException;

public class FetchTalkTask extends BaseAsyncTask{
	private TJRBaseActionBarActivity activity;
	private RequestException session;
    private String talkId;
    private Exception error;
    private Callback listener;
    
	public static interface Callback{
		public void onStart();
        public void onResult(String result, Exception error);
    }
	
	public void setListener(Callback listener) {
        this.listener = listener;
    }
	
	public FetchTalkTask(TJRBaseActionBarActivity activity, String talkId){
		this.session = activity.getApp().getSession();
		this.talkId = talkId;
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute()
    {
        if (listener != null)
        {
            listener.onStart();
        }
    }
	
	@Override
	protected Object doInBackground(Object[] p) {
		return fetchTalk((Long[]) p);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	
	/**
	 * The args are ignored; the request uses only the token and talkId captured in the
	 * constructor. An exception leaves the result null and is kept in error for handleResult.
	 */
	protected String fetchTalk(Long... args)
    {
        String entity = null;
        try
        {
        	entity = ChatFileApi.getInstance().postFormField(session.getToken(), talkId);
        }catch (Exception e)
        {
            e.printStackTrace();
            error = e;
        }

        return entity;
    }
	
	protected void handleResult(String result)
    {
        if(result==null || "-1".equals(result))
        {
            if (error !=null )
            {
            	HttpErrorHandler.handle(activity, error);
	        }
        }

        if (listener != null)
        {
            listener.onResult(result, error);
        }
    }
}
