/*
 * Holds a character-to-pinyin table loaded once from a classpath properties resource and answers
 * lookups by character. Keys are the character code in uppercase hex, and values are
 * parenthesised, comma-separated readings that getPinyins splits into an array.
 */
package pinyin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

class PinyinTable {
	
	/* Singleton Pattern */
	private PinyinTable() {
		loadTable();
	}
	
	/**
	 * Holds the single instance; it is created
	 * when getInstance() is called for the first time.
	 */
	private static class InstanceHolder {
		/**
		 * Loading runs during class initialization of this holder, so the table is read once per
		 * class loader.
		 */
		static final PinyinTable INSTANCE = new PinyinTable();
	}
	
	static PinyinTable getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	private Properties table = null;
	
	private void setTable(Properties table) {
		this.table = table;
	}	

	private Properties getTable() {
		return table;
	}
	
	private void loadTable() {
		try {
			// The Properties object is set before loading, so a failed load still leaves a table
			// to query, and lookups for keys not read just find no entry.
			setTable(new Properties());
			getTable().load(ResourceHelper.openResource("/pinyindb/unicode_to_hanyu_pinyin.txt"));
		} 
		
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	private boolean isValidEntry(String entry) {
		// Entries must look like "(...)"; the "(none0)" marker counts as no reading.
		return (entry != null) && (!entry.equals("(none0)")) && entry.startsWith("(") && entry.endsWith(")");
	}
	
	
	private String lookupPinyin(char c) {
		
		// toHexString drops leading zeros, so the char 0x00E9 gives the key "E9"; table keys must
		// use that form.
		String unicode = Integer.toHexString((int)c).toUpperCase();		
		String pinyinRecord = getTable().getProperty(unicode);
		
		if (!isValidEntry(pinyinRecord)) {
			pinyinRecord = null;
		}
		
		return pinyinRecord;
	}
	
	
	String[] getPinyins(char c) {
		
		String pinyinRecord = lookupPinyin(c);
		String[] pinyins = null; 
		
		if (pinyinRecord != null) {		
			// Strips the outer parentheses and splits on commas, so "(ab1,cd2)" becomes {"ab1",
			// "cd2"}.
			int pos1 = pinyinRecord.indexOf("(") + "(".length();
			int pos2 = pinyinRecord.lastIndexOf(")");
			String subStr = pinyinRecord.substring(pos1, pos2);
			pinyins = subStr.split(",");
		}
		
		return pinyins;
	}
}
