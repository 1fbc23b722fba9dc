/*
 * Bridges the bound push service to in-app observers. Incoming lines reach onReceived, which turns
 * each one into a ReceiveMessage through parse and toEntity. It then broadcasts the message
 * through Observable to every observer. The static table decides, per type, whether data goes to a
 * JsonParser, is mapped onto an entity class, or stays JSON text. getInstance keeps one manager
 * per application context, and binding starts in the constructor.
 */
package com.lorvario.subpush;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.entity.CircleMsgItem;
import com.lorvario.circle.entity.CircleNews;
import com.lorvario.circle.entity.CircleRoomDetail;
import com.lorvario.circle.entity.InfoFlowParser;
import com.lorvario.circle.entity.parse.CircleEvaluationParser;
import com.lorvario.circle.entity.parse.CircleInfoParser;
import com.lorvario.circle.entity.parse.CircleMemberDetailParser;
import com.lorvario.circle.entity.parse.FoodParser;
import com.lorvario.home.entity.parser.HomeCardEntityParser;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The app side of the sub-push service: binds it (SubPushConnection), registers a callback
 * (SubPushCallback) and hands each line the service delivers to the observing screens as a
 * ReceiveMessage.
 * <p>
 * A line is either "connection_error" (the socket dropped) or a JSON object
 * {"type":N,"data":...,"extra":N}: type is a ReceiveModelTypeEnum code; data becomes the entity
 * (or a ResultList of them, for an array) that the observers of that type read, and stays the
 * JSON text for the types whose observers parse it themselves.
 */
public class PushManager extends Observable {

	private static PushManager instance;

	/** Parser (JsonParser) or entity class (read by field name) for each type's data. */
	private static final Map<ReceiveModelTypeEnum, Object> DATA_TYPES = new HashMap<ReceiveModelTypeEnum, Object>();

	static {
		DATA_TYPES.put(ReceiveModelTypeEnum.home_sub_record, new HomeCardEntityParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.info_record, new InfoFlowParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.info_list, new InfoFlowParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_food, new FoodParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_food_exp, new FoodParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.member_apply_record, new CircleMemberDetailParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.member_record, new CircleMemberDetailParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_role_list, new CircleMemberDetailParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_eval_good, new CircleEvaluationParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_eval_mid, new CircleEvaluationParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_eval_bad, new CircleEvaluationParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.nearby_circle, new CircleInfoParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.interest_circle, new CircleInfoParser());
		DATA_TYPES.put(ReceiveModelTypeEnum.chat_record, CircleChat.class);
		DATA_TYPES.put(ReceiveModelTypeEnum.chat_list, CircleChat.class);
		DATA_TYPES.put(ReceiveModelTypeEnum.private_chat_record, CircleChat.class);
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_room_detail, CircleRoomDetail.class);
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_news, CircleNews.class);
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_msg_sys, CircleMsgItem.class);
		DATA_TYPES.put(ReceiveModelTypeEnum.circle_msg_party, CircleMsgItem.class);
	}

	private final Context context;
	IRemoteService remoteService;
	/**
	 * One callback object per manager, constructed with a reference back to it.
	 */
	final IReceivedCallback callback = new SubPushCallback(this);

	private PushManager(Context context) {
		this.context = context;
		// Binds by explicit class name. BIND_AUTO_CREATE starts the service if it is not running,
		// and the connection object receives it asynchronously.
		Intent intent = new Intent().setClassName(context, "com.lorvario.subpush.SubPushService");
		context.bindService(intent, new SubPushConnection(this), Context.BIND_AUTO_CREATE);
	}

	/** One manager for the application; a new application (a new process) binds anew. */
	public static synchronized PushManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context recreates the manager and binds again; the same context
		// always gets the cached instance.
		if (instance == null || instance.context != app) {
			instance = new PushManager(app);
		}
		return instance;
	}

	/** The bound service, or null until it is connected. */
	public IRemoteService getRemoteService() {
		return remoteService;
	}

	void onReceived(String data) {
		ReceiveMessage message = parse(data);
		if (message != null) {
			// Observable only notifies after setChanged, so both calls are needed for each
			// message. Lines that parse to null reach no observer.
			setChanged();
			notifyObservers(message);
		}
	}

	/** The message a pushed line carries, or null for a line that is none (pong, bad JSON). */
	static ReceiveMessage parse(String line) {
		if ("connection_error".equals(line)) {
			return new ReceiveMessage(ReceiveModelTypeEnum.connection_error.type(), line);
		}
		try {
			JSONObject json = new JSONObject(line);
			if (!json.has("type")) {
				return null;
			}
			int type = json.getInt("type");
			Object data = json.opt("data");
			// Missing data and JSON null both give a message with null data instead of reaching a
			// parser.
			if (data == null || data == JSONObject.NULL) {
				data = null;
			} else {
				// When the table has no entry for the looked-up constant, toEntity keeps the JSON
				// text.
				data = toEntity(DATA_TYPES.get(ReceiveModelTypeEnum.getReceiveModelTypeEnum(type)), data);
			}
			return new ReceiveMessage(type, data, json.optInt("extra"));
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object toEntity(Object reader, Object data) throws Exception {
		if (reader == null) {
			// For text-only types an object or array becomes its JSON string, and a bare scalar
			// becomes its string form.
			return data.toString();
		}
		if (reader instanceof JsonParser) {
			JsonParser parser = (JsonParser) reader;
			// Anything that is not an array is cast to JSONObject, so a scalar value under a
			// parser type throws and parse returns null.
			return data instanceof JSONArray ? parser.parseArray((JSONArray) data)
					: parser.parse((JSONObject) data);
		}
		Class<? extends JsonEntity> cls = (Class<? extends JsonEntity>) reader;
		if (data instanceof JSONArray) {
			ResultList list = new ResultList();
			// JSON.parseArray maps each element onto the class by field name, and the results are
			// collected into a ResultList.
			list.addAll(JSON.parseArray(data.toString(), cls));
			return list;
		}
		return JSON.parseObject(data.toString(), cls);
	}
}
