/**
 * Keeps two name lists for the local player: an entry list in entryCache and a node list in
 * nodeCache, both built on the same backingStore. The instance handlers take a typed name and wrap
 * it in a Name. They test it against the list's size limit, the local player's username and the
 * other list, then either post a chat notice through WidgetRegistry.queueChatMessage or enqueue an
 * add or remove packet on client.connection. The packet body is a length byte from
 * Level.labelLength followed by the string. Server updates reach entryCache through the
 * applyPacket methods, which set state and then call CacheEntry2.onListsChanged. Static helpers
 * post chat notices, run a movement pass over active players, build a smoothed noise map in shared
 * arrays and write bit fields into VarpStore.values; many methods rethrow a RuntimeException
 * through SoundMixer.wrapError with a short tag.
 */
public class MapData {
    /** Map-file decryption keys (4 ints) of each region in view, set with the region list. */
    static int[][] regionKeys;
    /** Width of the title-screen checkbox sprites; read * 973416531. */
    static int radioButtonWidth;


    /**
     * Entry list; the constructor builds it on backingStore, and the expiry loops, find, isActive,
     * removeKey and applyUpdates all go through it.
     */
    public final EntryCache entryCache;

    /**
     * Named value 1 for state; the state checks below compare against the literal 2 and the resets
     * write the literal 0.
     */
    static final int STATE_ONE = 1;

    static final int STATE_TWO = 2;
    static int[][] tileTable;

    /**
     * Passed to every Name built from a typed string and to both caches, so names and lists are
     * built on the same store.
     */
    final BackingStore backingStore;

    /**
     * Node list; containsKey, removeKey, isFull and getSize are read from it by the node handlers
     * and the limit checks.
     */
    public final NodeCache nodeCache;

    /**
     * Starts at 0 and is set back to 0 by the reset methods; the other setters write fixed
     * constants, and the isStateTwo checks multiply it by -1943530059 and compare the product with
     * 2.
     */
    int state;

    static final int STATE_ZERO = 0;
    static int unusedCounter;

    static final int DEFAULT_LIMIT = 21;

    /**
     * Posts FontStyle.noticeText as a type 30 chat line with an empty sender; the node-add
     * handlers call it when isReadyFor reports the node list at its limit.
     */
    static final void reportMessageA() {
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", FontStyle.noticeText);
    }

    /**
     * Returns true only when -1943530059 * state equals 2; in that branch a guard of -1717054895
     * or more throws IllegalStateException instead of returning.
     */
    boolean isStateTwoChecked(int guard) {
        try {
            boolean result;
            if (2 == -1943530059 * state) {
                if (guard >= -1717054895) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through SoundMixer.wrapError tagged with this
            // method's label, so callers see the wrapped error rather than the raw one.
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.z(").append(')').toString());
        }
    }

    /**
     * Writes a fixed constant into state; the caches are left as they are, unlike clearAll.
     */
    final void resetState(int guard) {
        try {
            state = -177344355;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.w(").append(')').toString());
        }
    }

    /**
     * Appends FontStyle.nameSuffixText to the given name and posts it; the entry-add handlers use
     * it when isSpecialEntry matches the name.
     */
    static final void reportAppendA(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixText).toString());
    }

    // Drops records older than five seconds, posting a message for each one.
    final void expireRecords(int guard) {
        try {
            // Walks entryCache.entries with the list's own cursor; record.unlink() removes the
            // current record before advanceCursor moves on.
            for (TimedRecord record = (TimedRecord) entryCache.entries.pollCursor(); null != record; record = (TimedRecord) entryCache.entries.advanceCursor()) {
                // The stored timestamp is read as 796810475 * timestamp and compared in whole
                // seconds; at nowMillis 100000 the cutoff is 100 - 5 = 95, so a record stamped 94
                // is dropped and one stamped 95 is kept.
                if (796810475 * record.timestamp < PacketBuffer.nowMillis(604838575) / 1000L - 5L) {
                    if (guard == 2038028525) {
                        throw new IllegalStateException();
                    }
                    // A positive index gets the active-expiry text and index 0 the idle text; a
                    // negative index posts nothing but the record is still unlinked below.
                    if (record.index > 0) {
                        WidgetRegistry.queueChatMessage(5, "", record.model + FontStyle.expiredActiveText);
                    }
                    if (0 == record.index) {
                        WidgetRegistry.queueChatMessage(5, "", record.model + FontStyle.expiredIdleText);
                    }
                    record.unlink();
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.l(").append(')').toString());
        }
    }

    /**
     * Zeroes state and empties both lists, the same steps as resetAll and resetAllB but with the
     * error wrapping.
     */
    final void clearAll(int guard) {
        try {
            state = 0;
            entryCache.clear();
            nodeCache.clear();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.u(").append(')').toString());
        }
    }

    /**
     * Appends FontStyle.nameSuffixAltText to the given name and posts it as a type 30 chat line.
     */
    static final void reportAppendB(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixAltText).toString());
    }

    /**
     * A null key gives false without touching the cache; otherwise the answer is
     * nodeCache.containsKey, which the add handlers use to spot a name already on the node list.
     */
    final boolean hasNode(Name key, int guard) {
        try {
            if (key == null) {
                // Throws only for this one guard value; any other guard falls through to the plain
                // result.
                if (guard == -1388004751) {
                    throw new IllegalStateException();
                }
                return false;
            }
            if (nodeCache.containsKey(key, -1323034650)) {
                if (guard == -1388004751) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.i(").append(')').toString());
        }
    }

    /**
     * Asks the server to add name to the entry list after checks that run in a fixed order: null,
     * hasName, list limit, local player, isSpecialEntry, node list. Each failed check ends the
     * call, so a full list reports the limit even when the name is the player's own.
     */
    final void handleCommand(String name, byte mode) {
        try {
            if (null == name) {
                return;
            }
            Name entryName = new Name(name, this.backingStore);
            // A name that hasName rejects is dropped silently, except that mode 0 throws here.
            if (!entryName.hasName(-276257020)) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }
                return;
            }
            // isReady true means the entry list is at its limit; mode 0 returns quietly, other
            // modes post entryLimitText.
            if (this.isReady(1546113149)) {
                if (mode == 0) {
                    return;
                }
                FontStyle font = (FontStyle) null;
                WidgetRegistry.queueChatMessage(30, "", FontStyle.entryLimitText);
                return;
            }
            // The local player's username is compared with the wrapped Name, so adding oneself
            // posts selfEntryText unless mode is 0.
            if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
                if (mode == 0) {
                    return;
                }
                FontStyle font = (FontStyle) null;
                WidgetRegistry.queueChatMessage(30, "", FontStyle.selfEntryText);
                return;
            }
            // isSpecialEntry also matches the local player, but that case has already returned
            // above, so here it only fires for names entryCache.isActive accepts.
            if (this.isSpecialEntry(entryName, false, -1961233435)) {
                if (mode == 0) {
                    throw new IllegalStateException();
                }
                reportAppendA(name);
                return;
            }
            // A name already on the node list is refused with the wrapped notice from
            // reportAppendG and no packet is sent.
            if (this.hasNode(entryName, 692404007)) {
                reportAppendG(name);
                return;
            }
            // Only reached when every check passed; the addEntry packet carries a length byte from
            // Level.labelLength(name, 256) and then the string itself.
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.addEntry, client.connection.mixer, 54120903);
            packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1483292993);
            packet.buffer.writeString(name, 1376196598);
            client.connection.enqueue(packet, (byte) 1);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.x(").append(')').toString());
        }
    }

    /**
     * True when entryCache.isFull, or when it holds 200 or more and 886576793 * client.limitMode
     * is not 1. At size 150 and not full it gives false; at size 200 it gives false only when that
     * product is 1.
     */
    final boolean isReady(int guard) {
        try {
            if (!this.entryCache.isFull(-546371351)) {
                if (this.entryCache.getSize(821008449) >= 200) {
                    if (guard <= -484682843) {
                        throw new IllegalStateException();
                    }
                    if (client.limitMode * 886576793 != 1) {
                        if (guard <= -484682843) {
                            throw new IllegalStateException();
                        }
                        return true;
                    }
                }
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.b(").append(')').toString());
        }
    }

    /**
     * Node-list counterpart of handleCommand, checked in the order null, hasName, node limit,
     * local player, node list, isSpecialEntry. Here the existing-node test comes before the entry
     * test, the reverse of the entry-add handlers. For several of these branches a mode other than
     * 1 throws.
     */
    final void handleCommandB(String name, byte mode) {
        try {
            if (null == name) {
                if (mode != 1) {
                    throw new IllegalStateException();
                }
                return;
            }
            Name entryName = new Name(name, this.backingStore);
            if (!entryName.hasName(-1623927239)) {
                if (mode != 1) {
                    throw new IllegalStateException();
                }
                return;
            }
            // The node list is at its limit, so reportMessageA posts the notice and nothing is
            // sent.
            if (this.isReadyFor((short) 128)) {
                reportMessageA();
                return;
            }
            if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
                FontStyle font = (FontStyle) null;
                WidgetRegistry.queueChatMessage(30, "", FontStyle.selfNodeText);
                return;
            }
            // A name already on the node list goes to TileGrid.sendChatMessage instead of a new
            // addNode packet.
            if (this.hasNode(entryName, -1365831937)) {
                if (mode != 1) {
                    throw new IllegalStateException();
                }
                TileGrid.sendChatMessage(name, -1994445247);
                return;
            }
            // A name matched by isSpecialEntry is refused with the name placed between
            // conflictPrefixText and conflictSuffixText.
            if (this.isSpecialEntry(entryName, false, -1961233435)) {
                if (mode != 1) {
                    throw new IllegalStateException();
                }
                StringBuilder sb = new StringBuilder();
                FontStyle font = (FontStyle) null;
                StringBuilder sb2 = sb.append(FontStyle.conflictPrefixText).append(name);
                FontStyle fontB = (FontStyle) null;
                WidgetRegistry.queueChatMessage(30, "", sb2.append(FontStyle.conflictSuffixText).toString());
                return;
            }
            // Only a name that passed every check reaches the addNode packet, written as a length
            // byte and then the string.
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.addNode, client.connection.mixer, -198595464);
            packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1470272791);
            packet.buffer.writeString(name, 584337820);
            client.connection.enqueue(packet, (byte) 1);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.n(").append(')').toString());
        }
    }

    /**
     * Same rule as isReady but on nodeCache with a threshold of 100; guard must be 128 or the
     * threshold branch throws. At size 99 and not full the result is false.
     */
    final boolean isReadyFor(short guard) {
        try {
            if (!this.nodeCache.isFull(-1908171622)) {
                if (this.nodeCache.getSize(821008449) >= 100) {
                    if (guard != 128) {
                        throw new IllegalStateException();
                    }
                    if (1 != client.limitMode * 886576793) {
                        if (guard != 128) {
                            throw new IllegalStateException();
                        }
                        return true;
                    }
                }
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.m(").append(')').toString());
        }
    }

    /**
     * True only when entryCache.find returns a node and that node reports isPositive; a missing
     * name gives false.
     */
    final boolean isEnabledEntry(Name entryName) {
        PriorityNode node = (PriorityNode) this.entryCache.find(entryName, -1029474979);
        return null != node && node.isPositive((byte) -98);
    }

    /**
     * This removes name from the node list. The removeNode packet and the client.friendCycle stamp
     * happen only when removeNode reports a removal. The canvas bounds and the active view are
     * refreshed either way.
     */
    final void handleSelect(String name, int guard) {
        try {
            if (null == name) {
                if (guard == -1613465741) {
                    throw new IllegalStateException();
                }
                return;
            }
            Name entryName = new Name(name, this.backingStore);
            if (!entryName.hasName(-1799343910)) {
                if (guard == -1613465741) {
                    throw new IllegalStateException();
                }
                return;
            }
            // removeKey returns whether the name was present; only then is a packet sent. The
            // guard value -1613465741 returns at this point, skipping the packet and the refresh
            // below.
            if (this.nodeCache.removeKey(entryName, -2109655831)) {
                if (guard == -1613465741) {
                    return;
                }
                // Stamps client.friendCycle from the current cycle at the moment of a successful
                // removal.
                client.friendCycle = client.currentCycle * 456802291;
                PooledBuffer packet = PaletteUtil.createEntry(StateCode.removeNode, client.connection.mixer, -1474913465);
                packet.buffer.writeByte(Level.labelLength(name, (short) 256), 290207420);
                packet.buffer.writeString(name, -1301289795);
                client.connection.enqueue(packet, (byte) 1);
            }
            // Runs whether or not anything was removed, so the canvas bounds and the active view
            // are refreshed after every valid name.
            CanvasLayout.setCanvasBounds(618669821);
            // MapRegion2.activeList can be null, and then only the bounds are refreshed.
            if (null != MapRegion2.activeList) {
                MapRegion2.activeList.clearAltStates(1839052709);
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.t(").append(')').toString());
        }
    }

    /**
     * Same test as isEnabledEntry, returning true only for a found node whose isPositive holds;
     * the guard throws when it is 2049353108 or more.
     */
    final boolean hasActiveEntry(Name entryName, int guard) {
        try {
            PriorityNode node = (PriorityNode) this.entryCache.find(entryName, -1029474979);
            if (null != node) {
                if (guard >= 2049353108) {
                    throw new IllegalStateException();
                }
                if (node.isPositive((byte) -34)) {
                    if (guard >= 2049353108) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.o(").append(')').toString());
        }
    }

    /**
     * Same output as reportAppendA: the name followed by FontStyle.nameSuffixText.
     */
    static final void reportAppendC(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixText).toString());
    }

    /**
     * Unchecked form of isStateTwoChecked: true only when -1943530059 * state equals 2.
     */
    boolean isStateTwo() {
        return 2 == -1943530059 * this.state;
    }

    /**
     * Writes a fixed constant into state and leaves both lists alone.
     */
    final void setStateNeutral() {
        this.state = -1487458705;
    }

    static final void reportMessageB() {
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", FontStyle.noticeText);
    }

    /**
     * Feeds the packet and guard to entryCache.applyUpdates, and only then sets state and calls
     * CacheEntry2.onListsChanged, so the change notice follows the new contents.
     */
    final void applyPacket(PacketBuffer packet, int guard) {
        this.entryCache.applyUpdates(packet, guard, 1284102001);
        this.state = -1883062468;
        CacheEntry2.onListsChanged(-394258425);
    }

    /**
     * Same five-second expiry as expireRecords, without the guard or error wrapping; the same
     * per-index messages are posted before each unlink.
     */
    final void expireRecordsB() {
        for (TimedRecord record = (TimedRecord) this.entryCache.entries.pollCursor(); null != record; record = (TimedRecord) this.entryCache.entries.advanceCursor()) {
            if (796810475 * record.timestamp < PacketBuffer.nowMillis(604838575) / 1000L - 5L) {
                if (record.index > 0) {
                    WidgetRegistry.queueChatMessage(5, "", record.model + FontStyle.expiredActiveText);
                }
                if (0 == record.index) {
                    WidgetRegistry.queueChatMessage(5, "", record.model + FontStyle.expiredIdleText);
                }
                record.unlink();
            }
        }
    }

    /**
     * Third copy of the expiry walk; records older than now minus five seconds are reported by
     * index and unlinked.
     */
    final void expireRecordsC() {
        for (TimedRecord record = (TimedRecord) this.entryCache.entries.pollCursor(); null != record; record = (TimedRecord) this.entryCache.entries.advanceCursor()) {
            if (796810475 * record.timestamp < PacketBuffer.nowMillis(604838575) / 1000L - 5L) {
                if (record.index > 0) {
                    WidgetRegistry.queueChatMessage(5, "", record.model + FontStyle.expiredActiveText);
                }
                if (0 == record.index) {
                    WidgetRegistry.queueChatMessage(5, "", record.model + FontStyle.expiredIdleText);
                }
                record.unlink();
            }
        }
    }

    /**
     * Zeroes state and empties both caches; unlike applyPacket it does not call onListsChanged.
     */
    final void resetAll() {
        this.state = 0;
        this.entryCache.clear();
        this.nodeCache.clear();
    }

    final void resetAllB() {
        this.state = 0;
        this.entryCache.clear();
        this.nodeCache.clear();
    }

    /**
     * Appends FontStyle.nameSuffixAltText to the given name and posts it.
     */
    static final void reportAppendD(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixAltText).toString());
    }

    /**
     * Same steps as applyPacket, but state ends up holding a different constant.
     */
    final void applyPacketB(PacketBuffer packet, int guard) {
        this.entryCache.applyUpdates(packet, guard, 1284102001);
        this.state = -354688710;
        CacheEntry2.onListsChanged(-286436905);
    }

    /**
     * Unguarded form of hasNode: false for null, otherwise nodeCache.containsKey.
     */
    final boolean hasNodeCheck(Name name) {
        if (name == null) {
            return false;
        }
        if (this.nodeCache.containsKey(name, -2106725955)) {
            return true;
        }
        return false;
    }

    /**
     * Same checks and order as handleCommand without the mode argument, so each refusal posts its
     * notice and nothing throws.
     */
    final void handleAction(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(-1023452231)) {
            return;
        }
        if (this.isReady(1574783856)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.entryLimitText);
            return;
        }
        if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.selfEntryText);
            return;
        }
        if (this.isSpecialEntry(entryName, false, -1961233435)) {
            reportAppendA(name);
            return;
        }
        if (this.hasNode(entryName, -2075171547)) {
            reportAppendG(name);
            return;
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.addEntry, client.connection.mixer, 680903182);
        packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1518626844);
        packet.buffer.writeString(name, 1744618641);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Counts the local player's own name as present, then defers to entryCache.isActive with the
     * scored flag; null gives false.
     */
    final boolean hasEntryB(Name entryName, boolean scored) {
        if (entryName == null) {
            return false;
        }
        if (entryName.equals(ComparatorByOrder.localPlayer.username)) {
            return true;
        }
        if (this.entryCache.isActive(entryName, scored)) {
            return true;
        }
        return false;
    }

    /**
     * Same entry-add flow as handleAction: limit, self, isSpecialEntry and node-list checks in
     * turn, then the addEntry packet.
     */
    final void handleCommandC(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(1109326140)) {
            return;
        }
        if (this.isReady(2117078369)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.entryLimitText);
            return;
        }
        if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.selfEntryText);
            return;
        }
        if (this.isSpecialEntry(entryName, false, -1961233435)) {
            reportAppendA(name);
            return;
        }
        if (this.hasNode(entryName, 1155662020)) {
            reportAppendG(name);
            return;
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.addEntry, client.connection.mixer, 934921368);
        packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1671385127);
        packet.buffer.writeString(name, -397907340);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Another copy of the entry-add flow; only a name passing all four checks produces an addEntry
     * packet.
     */
    final void handleCommandD(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(-1683539822)) {
            return;
        }
        if (this.isReady(696356915)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.entryLimitText);
            return;
        }
        if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.selfEntryText);
            return;
        }
        if (this.isSpecialEntry(entryName, false, -1961233435)) {
            reportAppendA(name);
            return;
        }
        if (this.hasNode(entryName, -485024096)) {
            reportAppendG(name);
            return;
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.addEntry, client.connection.mixer, 530050856);
        packet.buffer.writeByte(Level.labelLength(name, (short) 256), 643047318);
        packet.buffer.writeString(name, -344752586);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Appends FontStyle.nameSuffixText to the name and posts it as a type 30 chat line.
     */
    static final void reportAppendE(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixText).toString());
    }

    /**
     * Runs CacheUtil.processMovement with true over the first activeCount slots of
     * PlayerSync.activeIndices, skipping the focused player's index and the local player's index.
     */
    static void processActivePlayers(int guard) {
        try {
            // The live count is read as -1161097351 * PlayerSync.activeCount; the loop trusts
            // activeIndices to hold at least that many slots.
            int activeCount = -1161097351 * PlayerSync.activeCount;
            int[] activeIndices = PlayerSync.activeIndices;
            for (int index = 0; index < activeCount; index++) {
                // Indices equal to the focused player are skipped before the guard is checked; any
                // other index with a guard other than 1786186478 throws.
                if (activeIndices[index] != client.focusedPlayerIndex * 1859815185) {
                    if (guard != 1786186478) {
                        throw new IllegalStateException();
                    }
                    if (client.localPlayerIndex * -191538519 == activeIndices[index]) {
                        if (guard != 1786186478) {
                            return;
                        }
                    } else {
                        // Each remaining index selects a slot in client.players, which is handed
                        // to the movement pass.
                        Npc player = client.players[activeIndices[index]];
                        CacheUtil.processMovement(player, true, -1937218384);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.gc(").append(')').toString());
        }
    }

    /**
     * Same node-add flow as handleCommandB without the mode checks: limit, self, existing node,
     * isSpecialEntry, then addNode.
     */
    final void handleCommandE(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(-812455404)) {
            return;
        }
        if (this.isReadyFor((short) 128)) {
            reportMessageA();
            return;
        }
        if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.selfNodeText);
            return;
        }
        if (this.hasNode(entryName, 90806567)) {
            TileGrid.sendChatMessage(name, 1502627085);
            return;
        }
        if (this.isSpecialEntry(entryName, false, -1961233435)) {
            StringBuilder sb = new StringBuilder();
            FontStyle font = (FontStyle) null;
            StringBuilder sb2 = sb.append(FontStyle.conflictPrefixText).append(name);
            FontStyle fontB = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", sb2.append(FontStyle.conflictSuffixText).toString());
            return;
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.addNode, client.connection.mixer, 499524499);
        packet.buffer.writeByte(Level.labelLength(name, (short) 256), 192884767);
        packet.buffer.writeString(name, -1855622268);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Entry-add flow again; a full entry list, the player's own name, a special entry or an
     * existing node each stop it before the packet.
     */
    final void handleCommandF(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(-958613808)) {
            return;
        }
        if (this.isReady(-392847989)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.entryLimitText);
            return;
        }
        if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.selfEntryText);
            return;
        }
        if (this.isSpecialEntry(entryName, false, -1961233435)) {
            reportAppendA(name);
            return;
        }
        if (this.hasNode(entryName, 1992254542)) {
            reportAppendG(name);
            return;
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.addEntry, client.connection.mixer, -138404995);
        packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1064272901);
        packet.buffer.writeString(name, 22230898);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Appends FontStyle.nameSuffixText to the name and posts it.
     */
    static final void reportAppendF(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixText).toString());
    }

    /**
     * Places the name between FontStyle.wrapPrefixText and wrapSuffixText; the entry-add handlers
     * use it for a name already on the node list.
     */
    static final void reportAppendG(String text) {
        StringBuilder builder = new StringBuilder();
        FontStyle font = (FontStyle) null;
        StringBuilder sb = builder.append(FontStyle.wrapPrefixText).append(text);
        FontStyle fontB = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", sb.append(FontStyle.wrapSuffixText).toString());
    }

    /**
     * Builds both caches on the same backingStore that later Name objects use, and starts state at
     * 0.
     */
    MapData(BackingStore backingStore) {
        try {
            this.state = 0;
            this.backingStore = backingStore;
            this.entryCache = new EntryCache(backingStore);
            this.nodeCache = new NodeCache(backingStore);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.<init>(").append(')').toString());
        }
    }

    /**
     * True for the local player's own name or for a name entryCache.isActive accepts under strict;
     * null gives false. Each call in the shown code passes -1961233435, the only guard value that
     * avoids the throw on those branches.
     */
    final boolean isSpecialEntry(Name entryName, boolean strict, int guard) {
        try {
            if (entryName == null) {
                if (guard != -1961233435) {
                    throw new IllegalStateException();
                }
                return false;
            }
            if (entryName.equals(ComparatorByOrder.localPlayer.username)) {
                if (guard != -1961233435) {
                    throw new IllegalStateException();
                }
                return true;
            }
            if (this.entryCache.isActive(entryName, strict)) {
                if (guard != -1961233435) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.q(").append(')').toString());
        }
    }

    /**
     * Node-add flow: limit, self, existing node, isSpecialEntry, and only then the addNode packet.
     */
    final void handleCommandG(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(1116374937)) {
            return;
        }
        if (this.isReadyFor((short) 128)) {
            reportMessageA();
            return;
        }
        if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.selfNodeText);
            return;
        }
        if (this.hasNode(entryName, 1723925073)) {
            TileGrid.sendChatMessage(name, 1582726296);
            return;
        }
        if (this.isSpecialEntry(entryName, false, -1961233435)) {
            StringBuilder sb = new StringBuilder();
            FontStyle font = (FontStyle) null;
            StringBuilder sb2 = sb.append(FontStyle.conflictPrefixText).append(name);
            FontStyle fontB = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", sb2.append(FontStyle.conflictSuffixText).toString());
            return;
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.addNode, client.connection.mixer, -1403342135);
        packet.buffer.writeByte(Level.labelLength(name, (short) 256), 2135983765);
        packet.buffer.writeString(name, 686403413);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Same shape as isReadyFor with no guard, but the exemption multiplies client.limitMode by
     * -1533478102 before comparing with 1.
     */
    final boolean isReadyC() {
        if (!this.nodeCache.isFull(-918235960) && (this.nodeCache.getSize(821008449) < 100 || 1 == client.limitMode * -1533478102)) {
            return false;
        }
        return true;
    }

    /**
     * Node-add flow identical to handleCommandG; a refused name gets its notice and no packet.
     */
    final void handleCommandH(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(-1354828079)) {
            return;
        }
        if (this.isReadyFor((short) 128)) {
            reportMessageA();
            return;
        }
        if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.selfNodeText);
            return;
        }
        if (this.hasNode(entryName, 1241489429)) {
            TileGrid.sendChatMessage(name, -141853969);
            return;
        }
        if (this.isSpecialEntry(entryName, false, -1961233435)) {
            StringBuilder sb = new StringBuilder();
            FontStyle font = (FontStyle) null;
            StringBuilder sb2 = sb.append(FontStyle.conflictPrefixText).append(name);
            FontStyle fontB = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", sb2.append(FontStyle.conflictSuffixText).toString());
            return;
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.addNode, client.connection.mixer, 2002119872);
        packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1003510150);
        packet.buffer.writeString(name, -702208947);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Another node-add copy; the node limit is tested first, so a full list reports that even for
     * the player's own name.
     */
    final void handleCommandI(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(-652688298)) {
            return;
        }
        if (this.isReadyFor((short) 128)) {
            reportMessageA();
            return;
        }
        if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.selfNodeText);
            return;
        }
        if (this.hasNode(entryName, 799971222)) {
            TileGrid.sendChatMessage(name, -1017124399);
            return;
        }
        if (this.isSpecialEntry(entryName, false, -1961233435)) {
            StringBuilder sb = new StringBuilder();
            FontStyle font = (FontStyle) null;
            StringBuilder sb2 = sb.append(FontStyle.conflictPrefixText).append(name);
            FontStyle fontB = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", sb2.append(FontStyle.conflictSuffixText).toString());
            return;
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.addNode, client.connection.mixer, 708548672);
        packet.buffer.writeByte(Level.labelLength(name, (short) 256), 146387429);
        packet.buffer.writeString(name, -462386779);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * This removes name from the entry list. The removeEntry packet and the client.friendCycle stamp
     * happen only when removeEntry reports a removal, while onListsChanged runs either way.
     */
    final void handleMessage(String name, int guard) {
        try {
            if (null == name) {
                return;
            }
            Name entryName = new Name(name, this.backingStore);
            if (!entryName.hasName(396052465)) {
                if (guard == -644722512) {
                    return;
                }
                return;
            }
            // removeKey reports whether the name was there; only then are the friendCycle stamp
            // and removeEntry packet made. The guard value -644722512 throws at this point.
            if (this.entryCache.removeKey(entryName, -630765365)) {
                if (guard == -644722512) {
                    throw new IllegalStateException();
                }
                client.friendCycle = 456802291 * client.currentCycle;
                PooledBuffer packet = PaletteUtil.createEntry(StateCode.removeEntry, client.connection.mixer, -639070641);
                packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1986368262);
                packet.buffer.writeString(name, 1795559003);
                client.connection.enqueue(packet, (byte) 1);
            }
            // Runs even when nothing was removed, so list listeners are notified for every valid
            // name.
            CacheEntry2.onListsChanged(-840533249);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.r(").append(')').toString());
        }
    }

    /**
     * Posts the same FontStyle.noticeText line as reportMessageA.
     */
    static final void reportMessageC() {
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", FontStyle.noticeText);
    }

    /**
     * Returns true only when -1943530059 * state equals 2, matching isStateTwo.
     */
    boolean isStateTwoLegacy() {
        return 2 == -1943530059 * this.state;
    }

    /**
     * Looks key up in table and returns the node's value; a null table or a missing key returns
     * defaultValue, so a lookup for an absent key with default 5 returns 5.
     */
    static int getNodeValue(NodeHashTable table, int key, int defaultValue, short guard) {
        try {
            if (null == table) {
                if (guard == 1118) {
                    throw new IllegalStateException();
                }
                return defaultValue;
            }
            ClientNode node = (ClientNode) table.findNode(key);
            if (node == null) {
                if (guard == 1118) {
                    throw new IllegalStateException();
                }
                return defaultValue;
            }
            return node.value;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.w(").append(')').toString());
        }
    }

    /**
     * Appends FontStyle.nameSuffixAltText to the name and posts it.
     */
    static final void reportAppendH(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixAltText).toString());
    }

    static final void reportAppendI(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixAltText).toString());
    }

    /**
     * Entry-list form of the limit test with a threshold of -585754768. For any size not below
     * that, the size test fails, so the result is false only when the list is not full and
     * 886576793 * client.limitMode equals 1.
     */
    final boolean isReadyD() {
        if (!this.entryCache.isFull(-77397877) && (this.entryCache.getSize(821008449) < -585754768 || client.limitMode * 886576793 == 1)) {
            return false;
        }
        return true;
    }

    /**
     * Appends FontStyle.nameSuffixText to the name and posts it.
     */
    static final void reportAppendJ(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixText).toString());
    }

    /**
     * Appends FontStyle.nameSuffixAltText to the name and posts it.
     */
    static final void reportAppendK(String text) {
        StringBuilder builder = new StringBuilder().append(text);
        FontStyle font = (FontStyle) null;
        WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.nameSuffixAltText).toString());
    }

    /**
     * Same result as isReadyFor without the guard: true when nodeCache is full, or when it holds
     * 100 or more and the limitMode product is not 1.
     */
    final boolean isReadyE() {
        if (!this.nodeCache.isFull(-1845954860) && (this.nodeCache.getSize(821008449) < 100 || 1 == client.limitMode * 886576793)) {
            return false;
        }
        return true;
    }

    /**
     * Node-list limit test like isReadyE, but client.limitMode is multiplied by -1432025848 before
     * the comparison with 1.
     */
    final boolean isReadyF() {
        if (!this.nodeCache.isFull(-1645516093) && (this.nodeCache.getSize(821008449) < 100 || 1 == client.limitMode * -1432025848)) {
            return false;
        }
        return true;
    }

    /**
     * Node-add flow once more; the final addNode packet writes the length byte and then the name.
     */
    final void handleCommandJ(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(-1273496098)) {
            return;
        }
        if (this.isReadyFor((short) 128)) {
            reportMessageA();
            return;
        }
        if (ComparatorByOrder.localPlayer.username.equals(entryName)) {
            FontStyle font = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", FontStyle.selfNodeText);
            return;
        }
        if (this.hasNode(entryName, -43201129)) {
            TileGrid.sendChatMessage(name, 309008736);
            return;
        }
        if (this.isSpecialEntry(entryName, false, -1961233435)) {
            StringBuilder sb = new StringBuilder();
            FontStyle font = (FontStyle) null;
            StringBuilder sb2 = sb.append(FontStyle.conflictPrefixText).append(name);
            FontStyle fontB = (FontStyle) null;
            WidgetRegistry.queueChatMessage(30, "", sb2.append(FontStyle.conflictSuffixText).toString());
            return;
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.addNode, client.connection.mixer, 1854412326);
        packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1718328567);
        packet.buffer.writeString(name, 1739574917);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Same removal as handleMessage without the guard: stamp and removeEntry packet only on a real
     * removal, with onListsChanged every time.
     */
    final void handleCommandK(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(-1992334828)) {
            return;
        }
        if (this.entryCache.removeKey(entryName, 1402654187)) {
            client.friendCycle = 456802291 * client.currentCycle;
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.removeEntry, client.connection.mixer, -13912663);
            packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1236826955);
            packet.buffer.writeString(name, 93924474);
            client.connection.enqueue(packet, (byte) 1);
        }
        CacheEntry2.onListsChanged(-87569020);
    }

    /**
     * Same removal as handleSelect without the guard; the canvas bounds and the active view are
     * refreshed even when the name was not on the node list.
     */
    final void handleCommandL(String name) {
        if (null == name) {
            return;
        }
        Name entryName = new Name(name, this.backingStore);
        if (!entryName.hasName(-948409588)) {
            return;
        }
        if (this.nodeCache.removeKey(entryName, -1474064299)) {
            client.friendCycle = client.currentCycle * 456802291;
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.removeNode, client.connection.mixer, -623732626);
            packet.buffer.writeByte(Level.labelLength(name, (short) 256), 1817055619);
            packet.buffer.writeString(name, 2038938764);
            client.connection.enqueue(packet, (byte) 1);
        }
        CanvasLayout.setCanvasBounds(880663152);
        if (null != MapRegion2.activeList) {
            MapRegion2.activeList.clearAltStates(717059220);
        }
    }

    /**
     * Same steps as applyPacketB, wrapped so failures are rethrown with this method's tag.
     */
    final void applyPacketC(PacketBuffer packet, int guard, int extra) {
        try {
            this.entryCache.applyUpdates(packet, guard, 1284102001);
            this.state = -354688710;
            CacheEntry2.onListsChanged(-1595845951);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.s(").append(')').toString());
        }
    }

    /**
     * True only when the entry cache holds a node for the name and isPositive holds for it.
     */
    final boolean hasTypeEntry(Name entryName) {
        PriorityNode node = (PriorityNode) this.entryCache.find(entryName, -1029474979);
        return null != node && node.isPositive((byte) -97);
    }

    /**
     * Same test as hasTypeEntry and isEnabledEntry: a found node whose isPositive holds.
     */
    final boolean hasTypeEntryB(Name entryName) {
        PriorityNode node = (PriorityNode) this.entryCache.find(entryName, -1029474979);
        return null != node && node.isPositive((byte) -77);
    }

    // Seeds random values, smooths them by averaging neighbours, then zeroes the cells covered by the buffer.
    static final void generateNoiseMap(ChannelBuffer buffer, byte mode) {
        try {
            // The map is laid out as size rows of 128 columns, so cell (row, column) sits at
            // column + row * 128.
            int size = 256;
            // Clears all of tempKeys first so only the seeded cells start non-zero.
            for (int index = 0; index < ByteBlob.tempKeys.length; ++index) {
                if (mode == 20) {
                    throw new IllegalStateException();
                }
                ByteBlob.tempKeys[index] = 0;
            }
            for (int index = 0; index < 5000; ++index) {
                if (mode == 20) {
                    throw new IllegalStateException();
                }
                // Picks one of 128 * 256 = 32768 cells, so tempKeys must hold at least that many
                // ints; a cell picked twice keeps its last value.
                int cell = (int)(Math.random() * 128.0 * size);
                ByteBlob.tempKeys[cell] = (int)(Math.random() * 256.0);
            }
            for (int pass = 0; pass < 20; ++pass) {
                if (mode == 20) {
                    throw new IllegalStateException();
                }
                // Rows 1 to 254 and columns 1 to 126 are the only ones written, which keeps the
                // offset - 128, offset + 128 and offset ± 1 reads inside the grid.
                for (int row = 1; row < size - 1; ++row) {
                    if (mode == 20) {
                        throw new IllegalStateException();
                    }
                    for (int column = 1; column < 127; ++column) {
                        if (mode == 20) {
                            throw new IllegalStateException();
                        }
                        int offset = column + (row << 7);
                        // Averages the four orthogonal neighbours and leaves out the cell itself;
                        // neighbours 0, 0, 200 and 100 give 300 / 4 = 75.
                        PlayerSync.tempIndices[offset] = (ByteBlob.tempKeys[offset - 128] + (ByteBlob.tempKeys[offset - 1] + ByteBlob.tempKeys[offset + 1]) + ByteBlob.tempKeys[128 + offset]) / 4;
                    }
                }
                // Swapping the two arrays makes the next pass read this pass's result; after the
                // 20th swap tempKeys holds the final smoothed grid.
                int[] swap = ByteBlob.tempKeys;
                ByteBlob.tempKeys = PlayerSync.tempIndices;
                PlayerSync.tempIndices = swap;
            }
            if (buffer != null) {
                if (mode == 20) {
                    throw new IllegalStateException();
                }
                int pixelIndex = 0;
                for (int row = 0; row < buffer.height; ++row) {
                    for (int column = 0; column < buffer.width; ++column) {
                        // buffer.indices is read row by row, and each non-zero pixel clears the
                        // matching map cell.
                        if (buffer.indices[pixelIndex++] != 0) {
                            int x = buffer.offsetX + (16 + column);
                            // The shift applies to the whole sum, so the cell is (offsetY + row +
                            // 16) * 128 + offsetX + column + 16; with zero offsets, row 0 and
                            // column 0 map to cell 2064.
                            int cell = (buffer.offsetY + (row + 16) << 7) + x;
                            ByteBlob.tempKeys[cell] = 0;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.n(").append(')').toString());
        }
    }

    /**
     * False for 0; for any other value true when bit 16 is 0. So 1 gives true, 0x10000 gives false
     * and 0 gives false.
     */
    public static boolean isBit16Clear(long value) {
        try {
            boolean bit = value != 0L;
            if (bit) {
                bit = (1 == (int)(value >>> 16 & 1L)?1:0) == 0;
            }
            return bit;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.z(").append(')').toString());
        }
    }

    /**
     * Entry-list limit test with a threshold of -1726123906; for any size not below it the result
     * is false only when not full and 886576793 * client.limitMode equals 1.
     */
    final boolean isReadyG() {
        if (!this.entryCache.isFull(141969449) && (this.entryCache.getSize(821008449) < -1726123906 || client.limitMode * 886576793 == 1)) {
            return false;
        }
        return true;
    }

    // Writes value into the bit range of the shared value table described by the definition for id.
    public static void setBitField(int id, int value, int guard) {
        try {
            // Definitions are cached by id; on a cache hit a guard of 1002327458 or less returns
            // at once without writing.
            IntBuffers timedEntry = (IntBuffers) IntBuffers.cache.get(id);
            if (null != timedEntry) {
                if (guard <= 1002327458) {
                    return;
                }
            } else {
                // On a miss the bytes are fetched from IntBuffers.archive and decoded only when
                // present; an empty definition is still cached, so later calls skip the fetch.
                byte[] data = IntBuffers.archive.getFile(14, id, 1960138263);
                timedEntry = new IntBuffers();
                if (data != null) {
                    timedEntry.decode(new PacketBuffer(data), 1638466830);
                }

                IntBuffers.cache.put(timedEntry, id);
            }

            IntBuffers buf = timedEntry;
            // The slot index and the low and high bit positions are read through fixed
            // multipliers.
            int index = buf.index * -738108461;
            int lowBit = 676822163 * buf.lowBit;
            int highBit = -1532826907 * buf.highBit;
            // The mask comes from Offsets.bitMasks at the width highBit - lowBit.
            int mask = Offsets.bitMasks[highBit - lowBit];

            // A negative value, or one above mask, is written as 0 rather than being cut down to
            // fit.
            if (value >= 0) {
                if (guard <= 1002327458) {
                    throw new IllegalStateException();
                }
                if (value > mask) {
                    if (guard <= 1002327458) {
                        throw new IllegalStateException();
                    }
                    value = 0;
                }
            } else {
                value = 0;
            }

            // Only bits inside mask << lowBit change; with mask 15 and lowBit 4, value 9 becomes
            // 0x90 in bits 4 to 7, and every other bit of the slot is kept.
            int encodedMask = mask << lowBit;
            int clearBits = VarpStore.values[index] & ~encodedMask;
            int setBits = value << lowBit & encodedMask;

            VarpStore.values[index] = clearBits | setBits;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("bc.w(").append(')').toString());
        }
    }

    /**
     * Same rule as hasEntryB: false for null, true for the local player's own name, otherwise
     * entryCache.isActive with strict.
     */
    final boolean hasEntryC(Name entryName, boolean strict) {
        if (entryName == null) {
            return false;
        }
        if (entryName.equals(ComparatorByOrder.localPlayer.username)) {
            return true;
        }
        if (this.entryCache.isActive(entryName, strict)) {
            return true;
        }
        return false;
    }

}
