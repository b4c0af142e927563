/*
 * Runs one of several small actions on an input object, chosen by the mode byte and using the
 * stored string argument. Some modes write to a settings editor or a factory and return
 * Unit.INSTANCE. Three query a SQLite database and map the first matching row to a record, or to
 * null. One merges text, and the rest hand the argument to an engine as a request. The input must
 * have the type the mode casts it to, or the cast throws ClassCastException.
 */
package unnamed;

import java.util.List;

/**
 * Both fields are final, so a task always runs the same action on the same argument, and only the
 * input changes from call to call.
 */
public final class CommandTask implements Identifier {
   public final String argument;
   public final byte mode;

   public CommandTask(String argument, byte mode) {
      this.mode = mode;
      this.argument = argument;
   }

   public CommandTask(String argument, Owner owner, byte mode) {
      this.mode = mode;
      this.argument = argument;
   }

   @Override
   public final Object execute(Object input) {
      // Both fields are copied into locals; case 10 reassigns the local argument, so the field
      // keeps its value across calls.
      byte mode = this.mode;
      String argument = this.argument;
      // Mode values from 12 upward, and negative bytes, reach either case 12 or the default
      // branch, and both do the same thing.
      switch (mode) {
         case 0: {
            SettingsEditor editor = (SettingsEditor)input;
            AccessibilityKey key = SettingKeys.key;
            PropertyReference property = SettingsHelper.settings[3];
            // Case 0 resets the key to a fresh default before storing the string, so both writes
            // land on the same editor in that order.
            editor.set(key, new DefaultValue());
            SettingsHelper.storeString(editor, argument);
            return Unit.INSTANCE;
         }
         case 1:
            SettingsHelper.storeString((SettingsEditor)input, argument);
            return Unit.INSTANCE;
         case 2: {
            SqliteDatabase database = (SqliteDatabase)input;
            // Rows with an empty macAddress are dropped before the case-insensitive test, so an
            // empty argument matches nothing, while "AA:bb" matches a stored "aa:BB".
            SqliteStatement statement = database.prepare("SELECT * FROM Device2 WHERE macAddress != '' AND LOWER(macAddress) = LOWER(?)");
            DeviceInfo2 device = null;

            try {
               // SQLite numbers parameters from 1, so this fills the single placeholder.
               statement.bindString(argument, 1);
               // Columns are looked up by name, so the column order of SELECT * does not matter.
               int macAddressIndex = TableInfoReader.columnIndex(statement, "macAddress");
               int addressIndex = TableInfoReader.columnIndex(statement, "address");
               int hiddenIndex = TableInfoReader.columnIndex(statement, "isHidden");
               int originalNameIndex = TableInfoReader.columnIndex(statement, "originalName");
               int customNameIndex = TableInfoReader.columnIndex(statement, "customName");
               int skipUpdateTagIndex = TableInfoReader.columnIndex(statement, "skipUpdateTag");
               int branchIndex = TableInfoReader.columnIndex(statement, "branch");
               int lastSeenIndex = TableInfoReader.columnIndex(statement, "lastSeen");
               int repositoryIdIndex = TableInfoReader.columnIndex(statement, "repositoryId");
               // Only the first row is read; with no match, device stays null and null is
               // returned.
               if (statement.step()) {
                  String macAddress = statement.getText(macAddressIndex);
                  String address = statement.getText(addressIndex);
                  boolean hidden;
                  // Integer flag columns become true for any nonzero value, so 1 gives true and 0
                  // gives false.
                  if ((int)statement.getLong(hiddenIndex) != 0) {
                     hidden = true;
                  } else {
                     hidden = false;
                  }

                  String originalName = statement.getText(originalNameIndex);
                  String customName = statement.getText(customNameIndex);
                  String skipUpdateTag = statement.getText(skipUpdateTagIndex);
                  ReleaseChannel channel = Queries.parseChannel(statement.getText(branchIndex));
                  device = new DeviceInfo2(macAddress, address, hidden, originalName, customName, skipUpdateTag, channel, statement.getLong(lastSeenIndex), statement.getLong(repositoryIdIndex));
               }
            } finally {
               // Closing in finally releases the statement even when binding or reading throws.
               statement.close();
            }

            return device;
         }
         case 3: {
            SqliteDatabase database = (SqliteDatabase)input;
            // Unlike case 2, the address is compared exactly, with case kept and without excluding
            // empty values.
            SqliteStatement statement = database.prepare("SELECT * FROM Device2 WHERE address = ?");
            DeviceInfo2 device = null;

            try {
               statement.bindString(argument, 1);
               int macAddressIndex = TableInfoReader.columnIndex(statement, "macAddress");
               int addressIndex = TableInfoReader.columnIndex(statement, "address");
               int hiddenIndex = TableInfoReader.columnIndex(statement, "isHidden");
               int originalNameIndex = TableInfoReader.columnIndex(statement, "originalName");
               int customNameIndex = TableInfoReader.columnIndex(statement, "customName");
               int skipUpdateTagIndex = TableInfoReader.columnIndex(statement, "skipUpdateTag");
               int branchIndex = TableInfoReader.columnIndex(statement, "branch");
               int lastSeenIndex = TableInfoReader.columnIndex(statement, "lastSeen");
               int repositoryIdIndex = TableInfoReader.columnIndex(statement, "repositoryId");
               if (statement.step()) {
                  String macAddress = statement.getText(macAddressIndex);
                  String address = statement.getText(addressIndex);
                  boolean hidden;
                  if ((int)statement.getLong(hiddenIndex) != 0) {
                     hidden = true;
                  } else {
                     hidden = false;
                  }

                  String originalName = statement.getText(originalNameIndex);
                  String customName = statement.getText(customNameIndex);
                  String skipUpdateTag = statement.getText(skipUpdateTagIndex);
                  ReleaseChannel channel = Queries.parseChannel(statement.getText(branchIndex));
                  device = new DeviceInfo2(macAddress, address, hidden, originalName, customName, skipUpdateTag, channel, statement.getLong(lastSeenIndex), statement.getLong(repositoryIdIndex));
               }
            } finally {
               statement.close();
            }

            return device;
         }
         case 4:
            SettingsHelper.storeLabel((SettingsEditor)input, argument);
            // Cases 4 and 5 both store the label first and then a count of 5.
            SettingsHelper.storeCount((SettingsEditor)input, 5);
            return Unit.INSTANCE;
         case 5:
            SettingsHelper.storeLabel((SettingsEditor)input, argument);
            SettingsHelper.storeCount((SettingsEditor)input, 5);
            return Unit.INSTANCE;
         case 6: {
            SpringFactory factory = (SpringFactory)input;
            PropertyKey key = PropertyKeys.listKey;
            // The argument is split into a list, which is then stored under listKey in the
            // factory's entries.
            List list = AppUtils.split(argument);
            factory.entries.put(key, list);
            return Unit.INSTANCE;
         }
         case 7: {
            SettingsEditor editor = (SettingsEditor)input;
            // Case 7 stores the string first and only then sets the sticky setting to 0.0.
            SettingsHelper.storeString(editor, argument);
            AccessibilityKey key = SettingKeys.sticky;
            PropertyReference property = SettingsHelper.settings[11];
            Float value = 0.0F;
            editor.set(key, value);
            return Unit.INSTANCE;
         }
         case 8: {
            SqliteDatabase database = (SqliteDatabase)input;
            // LIMIT 1 returns at most one row, even when several rows share the same ownerAndRepo.
            SqliteStatement statement = database.prepare("SELECT * FROM repository WHERE ownerAndRepo = ? LIMIT 1");
            LookupResult repository = null;

            try {
               statement.bindString(argument, 1);
               int idIndex = TableInfoReader.columnIndex(statement, "id");
               int nameIndex = TableInfoReader.columnIndex(statement, "name");
               int ownerAndRepoIndex = TableInfoReader.columnIndex(statement, "ownerAndRepo");
               int descriptionIndex = TableInfoReader.columnIndex(statement, "description");
               int htmlUrlIndex = TableInfoReader.columnIndex(statement, "htmlUrl");
               int defaultIndex = TableInfoReader.columnIndex(statement, "isDefault");
               int enabledIndex = TableInfoReader.columnIndex(statement, "isEnabled");
               int updateEnabledIndex = TableInfoReader.columnIndex(statement, "isUpdateEnabled");
               // Each of the three flag columns becomes true only when nonzero, in the same way as
               // the device queries.
               if (statement.step()) {
                  long id = statement.getLong(idIndex);
                  String name = statement.getText(nameIndex);
                  String ownerAndRepo = statement.getText(ownerAndRepoIndex);
                  String description = statement.getText(descriptionIndex);
                  String htmlUrl = statement.getText(htmlUrlIndex);
                  boolean isDefault;
                  if ((int)statement.getLong(defaultIndex) != 0) {
                     isDefault = true;
                  } else {
                     isDefault = false;
                  }

                  boolean isEnabled;
                  if ((int)statement.getLong(enabledIndex) != 0) {
                     isEnabled = true;
                  } else {
                     isEnabled = false;
                  }

                  boolean isUpdateEnabled;
                  if ((int)statement.getLong(updateEnabledIndex) != 0) {
                     isUpdateEnabled = true;
                  } else {
                     isUpdateEnabled = false;
                  }

                  repository = new LookupResult(id, name, ownerAndRepo, description, htmlUrl, isDefault, isEnabled, isUpdateEnabled);
               }
            } finally {
               statement.close();
            }

            return repository;
         }
         case 9:
            SettingsHelper.storeLabel((SettingsEditor)input, argument);
            return Unit.INSTANCE;
         case 10: {
            String text = (String)input;
            // a standalone piece replaces the text when it is at least as long, any other piece is appended
            if (StringChecks.replacesPrevious(text)) {
               // With argument "ab", a replacing text "xyz" gives "xyz", a replacing text "x"
               // leaves "ab", and a non-replacing "xyz" gives "abxyz".
               if (text.length() >= argument.length()) {
                  argument = text;
               }
            } else {
               argument = argument.concat(text);
            }

            // The merged string is only returned, so the caller must keep it to use it.
            return argument;
         }
         case 11: {
            SettingsEditor editor = (SettingsEditor)input;
            PropertyReference[] properties = SettingsHelper.settings;
            // Case 11 writes the argument itself as the display setting.
            editor.set(SettingKeys.displayKey, argument);
            return Unit.INSTANCE;
         }
         case 12: {
            Engine engine = (Engine)input;
            // The request carries the argument with false, and 4 is passed through to
            // Engine.process, whose result is returned unchanged.
            return Engine.process(engine, new Request(argument, false), 4);
         }
         default: {
            Engine engine = (Engine)input;
            return Engine.process(engine, new Request(argument, false), 4);
         }
      }
   }
}
