/*
 * Checks UserParser and the JsonParser value checks on org.json objects: a field is set only when
 * its JSON value has the kind its check expects, otherwise it keeps its default. Config swaps in a
 * plain Application so the app's own application class is not created.
 */
package com.lorvario.http.model2;

import com.lorvario.http.model.User;
import com.lorvario.http.model.json.UserParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonParserTest {

	@Test
	public void userParserTakesTypedValuesAndSkipsMistypedOnes() throws Exception {
		UserParser parser = new UserParser();
		User user = parser.parse(new JSONObject(
				"{\"userId\":42,\"name\":\"Ann\",\"stockAge\":\"3\",\"sex\":7,\"isVip\":1,\"headurl\":null}"));
		assertEquals(Long.valueOf(42), user.getUserId());
		assertEquals("Ann", user.getName());
		assertEquals(0, user.getStockAge()); // quoted number fails hasNumber
		assertNull(user.getSex()); // number fails hasString
		// isVip as a plain number passes and is taken as 1.
		assertEquals(1, user.getIsVip());
		assertNull(user.getHeadurl());
		// A quoted userId fails the number check, so the id stays null.
		assertNull(parser.parse(new JSONObject("{\"userId\":\"42\"}")).getUserId());
	}

	@Test
	public void checksTellValueKinds() throws Exception {
		// An empty anonymous subclass gives an instance to call the checks on.
		JsonParser<User> p = new JsonParser<User>() {
		};
		JSONObject o = new JSONObject(
				"{\"n\":12,\"s\":\"12\",\"d\":\"12.5\",\"t\":\"  \",\"z\":null,\"e\":\"\",\"w\":\"ab\",\"big\":12345678901}");
		assertTrue(p.hasKey(o, "z"));
		// z exists as a key but holds null, so it has a key and no value.
		assertFalse(p.hasValue(o, "z"));
		assertFalse(p.hasKey(o, "missing"));
		assertTrue(p.hasNumber(o, "n"));
		assertFalse(p.hasNumber(o, "s"));
		assertTrue(p.hasString(o, "s"));
		assertFalse(p.hasString(o, "n"));
		assertTrue(p.hasIntString(o, "n"));
		// hasIntString passes both the number 12 and the string "12", but not the decimal string
		// "12.5".
		assertTrue(p.hasIntString(o, "s"));
		assertFalse(p.hasIntString(o, "d"));
		assertTrue(p.hasNumberString(o, "d"));
		assertTrue(p.hasDouble(o, "d"));
		assertFalse(p.hasDouble(o, "w"));
		assertTrue(p.hasInt(o, "n"));
		// 12345678901 is above 2147483647, the int maximum, so hasInt fails while hasInteger
		// passes.
		assertFalse(p.hasInt(o, "big"));
		assertTrue(p.hasInteger(o, "big"));
		assertFalse(p.hasText(o, "t"));
		assertFalse(p.hasNonEmptyString(o, "e"));
		assertFalse(p.hasNonEmptyMatchingString(o, "s")); // its pattern is blank: no non-empty value matches
		// A null object gives false rather than throwing.
		assertFalse(p.hasValue(null, "n"));
	}
}
