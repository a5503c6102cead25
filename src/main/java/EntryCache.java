/**
 * Keeps name-keyed PriorityNode entries in a DualIndexCache and applies batches of updates parsed
 * from a PacketBuffer. applyUpdates and applyUpdatesCompact read records until the buffer position
 * reaches end. For each record they find the entry by its current name, fold in any entry still
 * stored under the previous name, rekey it, and create a new entry only while the size is below
 * MAX_ENTRIES. When an entry's index changes, the code stamps a fresh offset from sequence and
 * logs the transition in entries. sortSlots runs once after each completed batch. isActive and
 * checkEntry answer presence queries, optionally requiring a nonzero index.
 */
public class EntryCache extends DualIndexCache {
    static int instanceCount;
    final BackingStore store;
    /**
     * Advanced by 1388967577 on every index change, so each change gets a distinct offset stamp;
     * the constructor seeds it with that same step.
     */
    int sequence;
    /**
     * Log of index transitions as TimedRecord items; a queued transition for a name is cancelled,
     * not duplicated, when the opposite transition arrives.
     */
    public DoublyLinkedList entries;
    /**
     * Capacity passed to the superclass; updates for unknown names are dropped once getSize
     * reaches it.
     */
    static final int MAX_ENTRIES = 400;
    public static final int HIGH_WATER = 200;

    public EntryCache(BackingStore store) {
        super(MAX_ENTRIES);
        try {
            sequence = 1388967577;
            entries = new DoublyLinkedList();
            this.store = store;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "kf.<init>(" + ')');
        }
    }

    @Override
    TextPair[] newSlotsByCount(int cap) {
        return new PriorityNode[cap];
    }

    @Override
    TextPair newEntryOrNull() {
        PriorityNode node = new PriorityNode();
        return node;
    }

    @Override
    TextPair newEntry() {
        PriorityNode node = new PriorityNode();
        return node;
    }

    @Override
    TextPair[] newSlots(int size, int cap) {
        try {
            PriorityNode[] slots = new PriorityNode[size];
            return slots;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "kf.w(" + ')');
        }
    }

    @Override
    TextPair[] newSlotsBySize(int size) {
        PriorityNode[] slots = new PriorityNode[size];
        return slots;
    }

    public boolean isActive(Name name, boolean requireMembership) {
        PriorityNode node = (PriorityNode)find(name, -1029474979);
        if (null == node) {
            return false;
        }
        // With requireMembership set, an entry whose value2 times -1986288725 is zero counts as
        // absent.
        if (requireMembership && -1986288725 * node.value2 == 0) {
            return false;
        }
        return true;
    }

    public boolean checkEntry(Name name, boolean requireMembership, int opcode) {
        try {
            PriorityNode node = (PriorityNode)find(name, -1029474979);
            if (null == node) {
                return false;
            }
            if (requireMembership) {
                // When requireMembership is set, an opcode at or below 722649495 throws
                // IllegalStateException, which the catch then wraps.
                if ((opcode <= 722649495)) {
                    throw new IllegalStateException();
                }
                if (-1986288725 * node.value2 == 0) {
                    if ((opcode <= 722649495)) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
            }
            return true;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "kf.s(" + ')');
        }
    }

    @Override
    TextPair newEntryForSlot(int slot) {
        try {
            PriorityNode node = new PriorityNode();
            return node;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "kf.z(" + ')');
        }
    }

    @Override
    TextPair[] newSlotsByCap(int cap) {
        PriorityNode[] slots = new PriorityNode[cap];
        return slots;
    }

    public void applyUpdatesCompact(PacketBuffer buffer, int end) {
        // Record layout: rename flag byte, name, previous name, unsigned short index, flags byte,
        // attribute byte, three extra fields when index > 0, and a trailing string. The full
        // record is consumed even when it is later skipped, so position always lands on the next
        // record.
        while (1093285509 * buffer.position < end) {
            int renameFlag = buffer.readUnsignedByte(-372893847);
            boolean renamed = renameFlag == 1;
            Name name = new Name(buffer.readString2(), store);
            Name name2 = new Name(buffer.readString2(), store);
            int newIndex = buffer.readUnsignedShort(1084016458);
            int flags = buffer.readUnsignedByte(387141507);
            int attributes = buffer.readUnsignedByte(675560397);
            // Bit 2 is members and bit 1 is tradeable; for example, attributes 3 sets both, and 2
            // sets members only.
            boolean membership = 0 != (attributes & 2);
            boolean tradeable = (attributes & 1) != 0;
            if (newIndex > 0) {
                // these fields are read and discarded
                buffer.readString2();
                buffer.readUnsignedByte(-1964639016);
                buffer.readIntBE(338810954);
            }
            buffer.readString2();
            // A name without hasName throws, which aborts the rest of the batch and skips
            // sortSlots.
            if (null != name && name.hasName(-1318029190)) {
                PriorityNode root = (PriorityNode)this.findByKey(name, 1472949196);
                if (renamed) {
                    // an entry still stored under the previous name is merged into the current one
                    PriorityNode altNode = (PriorityNode)this.findByKey(name2, 2059595784);
                    // If both entries exist and differ, the previous-name entry is removed so only
                    // one survives. If only it exists, it becomes root, and rekey moves it to the
                    // new name.
                    if (null != altNode && altNode != root) {
                        if (null != root) {
                            this.removeEntry(altNode, -1602100279);
                        } else {
                            root = altNode;
                        }
                    }
                }
                if (root != null) {
                    this.rekey(root, name, name2, (byte) 113);
                    // Only a change of index is logged; a record whose index is unchanged updates
                    // flags and attributes only.
                    if (newIndex != -1986288725 * root.value2) {
                        boolean createNew = true;
                        TimedRecord record = (TimedRecord) this.entries.pollCursor();
                        while (null != record) {
                            // Every queued record is visited. A record for the same name on the
                            // other side of zero is unlinked, which cancels it. For example, a
                            // queued (name, 0) followed by newIndex 5 leaves no record. A queued
                            // (name, 3) followed by newIndex 7 matches neither branch, so a new
                            // record is appended.
                            if (record.model.equals(name)) {
                                if (newIndex != 0 && 0 == record.index) {
                                    record.unlink();
                                    createNew = false;
                                } else if (0 == newIndex && 0 != record.index) {
                                    record.unlink();
                                    createNew = false;
                                }
                            }
                            record = (TimedRecord) this.entries.advanceCursor();
                        }
                        if (createNew) {
                            TimedRecord newRecord = new TimedRecord(name, newIndex);
                            this.entries.pushLast(newRecord);
                        }
                    }
                } else if (this.getSize(821008449) >= MAX_ENTRIES) {
                    // The batch is full, so this name is dropped and parsing moves on to the next
                    // record.
                    continue;
                } else {
                    root = (PriorityNode)this.createEntry(name, name2, 2111962998);
                }
                // This also runs for a newly created entry whenever its initial value2 differs
                // from newIndex.
                if (newIndex != -1986288725 * root.value2) {
                    root.offset = ((this.sequence += 1388967577) * -720372311 - 1) * -1772374531;
                    // When the scaled previous index is -1 and the new one is 0, the stamp is
                    // stored negated.
                    if (-1 == root.value2 * -1986288725 && 0 == newIndex) {
                        root.offset = -(root.offset * 1);
                    }
                    root.value2 = newIndex * -609075453;
                }
                // Flags and attributes are overwritten on every record, whether or not the index
                // changed.
                root.flags = flags * 880765219;
                root.members = membership;
                root.tradeable = tradeable;
            } else {
                throw new IllegalStateException();
            }
        }
        // Sorting runs once per batch, after all records have been applied.
        this.sortSlots(-304194751);
    }

    public void applyUpdates(PacketBuffer buffer, int end, int opcode) {
        try {
            while (1093285509 * buffer.position < end) {
                // The opcode must equal 1284102001. Because the check sits inside the loop, a
                // buffer already at end returns without checking it.
                if (opcode != 1284102001) {
                    throw new IllegalStateException();
                }
                int renameFlag = buffer.readUnsignedByte(-1593056078);
                boolean renamed = renameFlag == 1;
                String nameText = buffer.readString2();
                Name name = new Name(nameText, store);
                String previousNameText = buffer.readString2();
                Name name2 = new Name(previousNameText, this.store);
                int newIndex = buffer.readUnsignedShort(1084016458);
                int flags = buffer.readUnsignedByte(-999924652);
                int attributes = buffer.readUnsignedByte(1690153964);
                boolean members = (attributes & 2) != 0;
                boolean tradeable = (attributes & 1) != 0;
                // Apart from the opcode check and the error wrapping, parsing and merging match
                // applyUpdatesCompact.
                if (newIndex > 0) {
                    // these fields are read and discarded
                    buffer.readString2();
                    buffer.readUnsignedByte(453793714);
                    buffer.readIntBE(1977084445);
                }
                buffer.readString2();
                if (name != null && name.hasName(-482681863)) {
                    PriorityNode root = (PriorityNode) findByKey(name, 571626930);
                    if (renamed) {
                        PriorityNode altNode = (PriorityNode) this.findByKey(name2, -461187017);
                        if (null != altNode && altNode != root) {
                            if (null != root) {
                                this.removeEntry(altNode, -653978829);
                            } else {
                                root = altNode;
                            }
                        }
                    }
                    if (root != null) {
                        this.rekey(root, name, name2, (byte) 112);
                        if (newIndex != -1986288725 * root.value2) {
                            boolean createNew = true;
                            TimedRecord record = (TimedRecord) this.entries.pollCursor();
                            while (null != record) {
                                if (record.model.equals(name)) {
                                    if (newIndex != 0 && 0 == record.index) {
                                        record.unlink();
                                        createNew = false;
                                    } else if (0 == newIndex && 0 != record.index) {
                                        record.unlink();
                                        createNew = false;
                                    }
                                }
                                record = (TimedRecord) this.entries.advanceCursor();
                            }
                            if (createNew) {
                                TimedRecord newRecord = new TimedRecord(name, newIndex);
                                this.entries.pushLast(newRecord);
                            }
                        }
                    } else if (getSize(821008449) >= 400) {
                        continue;
                    } else {
                        root = (PriorityNode) createEntry(name, name2, 2134912814);
                    }
                    if (newIndex != root.value2 * -1986288725) {
                        root.offset = ((this.sequence += 1388967577) * -720372311 - 1) * -1772374531;
                        if (-1 == root.value2 * -1986288725 && 0 == newIndex) {
                            root.offset = -(root.offset * 1);
                        }
                        root.value2 = -609075453 * newIndex;
                    }
                    root.flags = 880765219 * flags;
                    root.members = members;
                    root.tradeable = tradeable;
                } else {
                    throw new IllegalStateException();
                }
            }
            this.sortSlots(-1855716237);
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "kf.e(" + ')');
        }
    }
}
