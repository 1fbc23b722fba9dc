/*
 * A custom event that writes its id, an optional duration, and either an array payload or
 * key-value data into the event JSON, merging in properties registered for the event id.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import java.util.Map;
import java.util.Properties;

import com.tencent.wxop.stat.EventProperties;
import com.tencent.wxop.stat.StatCustomConfig;

import org.json.JSONException;
import org.json.JSONObject;

  public final class CustomEvent extends StatEvent
  {
    protected CustomEventData eventData = new CustomEventData();
    /**
     * -1 means not set; fillJson writes "du" only for a positive value.
     */
    private long duration = -1L;
    
    public CustomEvent(Context context, int sessionId, String eventId, StatCustomConfig config)
    {
      super(context, sessionId, config);
      this.eventData.eventId = eventId;
    }
    
    public final CustomEventData getEventData()
    {
      return this.eventData;
    }
    
    @Override
    public final boolean fillJson(JSONObject json)
      throws JSONException
    {
      json.put("ei", this.eventData.eventId);
      if (this.duration > 0L) {
        json.put("du", this.duration);
      }
      // An array payload takes precedence: when arrayData is set, keyValues and the registered
      // properties are not written.
      if (this.eventData.arrayData == null)
      {
        if (this.eventData.eventId != null)
        {
          Properties properties = EventProperties.toProperties(this.eventData.eventId);
          if ((properties != null) && (properties.size() > 0))
          {
            // Existing key-values are kept and each registered property is added, replacing any
            // entry with the same key; a failing put is printed and the remaining entries are
            // still added.
            if ((this.eventData.keyValues != null) && (this.eventData.keyValues.length() != 0))
            {
              // Merge the configured properties into the existing key-values
              for (Map.Entry<Object, Object> entry : properties.entrySet())
              {
                try
                {
                  this.eventData.keyValues.put(entry.getKey().toString(), entry.getValue());
                }
                catch (JSONException exception)
                {
                  exception.printStackTrace();
                }
              }
            }
            else
            {
              this.eventData.keyValues = new JSONObject(properties);
            }
          }
        }
        // If keyValues is still null here, org.json's put removes the key, so "kv" is left out.
        json.put("kv", this.eventData.keyValues);
      }
      else
      {
        json.put("ar", this.eventData.arrayData);
      }
      return true;
    }
    
    @Override
    public final EventType getType()
    {
      return EventType.CUSTOM;
    }
  }
