/*
 * Builds compiled scripts in the binary layout decodeDefinitionV2 reads, stores them in the
 * definition cache under the key getDefinition uses, and runs them with executeScript. Each test
 * then checks what the scripts left in the varps, the int and string stacks, and the ring of varp
 * changes. A config archive set up once for the whole class supplies the varbit definition that
 * the varbit ops read. The varp values, the script cache and the stacks are statics shared by all
 * tests, so each test uses its own varp indices (10..16, 30..33).
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Client scripts and variables: compiled scripts decoded by ScriptContext.decodeDefinitionV2
 * and run by RecordComparator.executeScript (stack ops, varps, a varbit defined in config group
 * 14, a call into a second script, a switch table, the op limit, the 27xx/28xx ops on a component by id).
 */
class ScriptTest {

    static final int VARBIT = 5;
    static final int VARBIT_VARP = 20;

    /** Config archive with varbit 5 = bits 4..6 of varp 20. */
    @BeforeAll
    static void varbitDefinitions() {
        byte[] definition = {1, 0, VARBIT_VARP, 4, 6, 0};
        // The reference table lists group 14 with a single file whose id is VARBIT, so looking up
        // that varbit finds the definition as that file of group 14.
        byte[] table = CacheFixtures.stored(CacheFixtures.referenceTable(6, new int[] {14}, new int[][] {{VARBIT}},
                new int[1], new int[1], null, null));
        // The archive is set once in @BeforeAll and is never restored.
        IntBuffers.archive = new CacheFixtures.MemoryArchive(table).put(14, CacheFixtures.stored(definition));
    }

    /** One instruction: opcode and operand, encoded as decodeDefinitionV2 reads them. */
    static final class Op {
        final int opcode;
        final int operand;
        final String text;

        Op(int opcode, int operand, String text) {
            this.opcode = opcode;
            this.operand = operand;
            this.text = text;
        }
    }

    /**
     * op builds an instruction with an int operand; define decides from the opcode whether that
     * operand is written as four bytes or one.
     */
    static Op op(int opcode, int operand) {
        return new Op(opcode, operand, null);
    }

    /** Opcode 3: push a string constant. */
    static Op text(String text) {
        return new Op(3, 0, text);
    }

    /** Compiles and caches script id as ScriptContext.getDefinition caches it. switchTable: key, offset pairs. */
    static void define(int id, int intLocals, int intArgs, int[] switchTable, Op... ops) {
        byte[] data = CacheFixtures.bytes(out -> {
            // The script starts with its name as a zero-terminated string, which the op-limit
            // error report prints back as "script1004".
            out.writeBytes("script" + id);
            out.writeByte(0);
            for (Op op : ops) {
                out.writeShort(op.opcode);
                if (op.text != null) {
                    out.writeBytes(op.text);
                    out.writeByte(0);
                } else if (op.opcode < 100 && op.opcode != 21 && op.opcode != 38 && op.opcode != 39) {
                    out.writeInt(op.operand);
                } else {
                    out.writeByte(op.operand);
                }
            }
            // After the instructions come the instruction count, then intLocals, a fixed 2,
            // intArgs and a fixed 0, each as a short, then the switch block.
            out.writeInt(ops.length);
            out.writeShort(intLocals);
            out.writeShort(2);
            out.writeShort(intArgs);
            out.writeShort(0);
            int trailer = writeSwitch(out, switchTable);
            // The last short is the switch block's byte length as returned by writeSwitch: 1 with
            // no table, or 3 + 4 per int, so {7, 2, 9, 4} gives 3 + 16 = 19.
            out.writeShort(trailer);
        });
        // The cache key is the id shifted left by 16 bits, so script 1001 is stored under
        // 65601536.
        ScriptContext.definitionCache.add(ScriptContext.decodeDefinitionV2(data), (long) (id << 16));
    }

    static int writeSwitch(DataOutputStream out, int[] table) throws IOException {
        if (table == null) {
            out.writeByte(0);
            return 1;
        }
        out.writeByte(1);
        // The pair count comes first, then each key and offset as an int: the four-int table makes
        // two pairs.
        out.writeShort(table.length / 2);
        for (int value : table) {
            out.writeInt(value);
        }
        return 3 + 4 * table.length;
    }

    static void run(Object... args) {
        ScriptEvent event = new ScriptEvent();
        // The first element is the script id and the rest are the script's arguments, so run(1003,
        // 7) passes 7 to script 1003.
        event.args = args;
        // 500000 is the op limit; the runaway test passes 1000 so that its loop ends quickly.
        RecordComparator.executeScript(event, 500000, 0);
    }

    @Test
    void scriptSetsVarpAndVarbitAndCallsAnotherScript() {
        // Varp 20 starts at 0x8f, so writing 3 into bits 4..6 must keep bits 0..3 and bit 7: 0x80
        // | 0x30 | 0x0f = 0xbf.
        VarpStore.values[VARBIT_VARP] = 0x8f;
        define(1002, 2, 1, null,
                op(33, 0), op(0, 100), op(4000, 0), op(34, 1), op(33, 1), op(2, 12), op(21, 0));
        define(1001, 0, 0, null,
                op(0, 5), op(0, 7), op(4000, 0), op(2, 10),
                op(1, 10), op(0, 12), op(7, 6),
                op(0, 3), op(27, VARBIT), op(25, VARBIT), op(2, 11),
                op(0, 23), op(40, 1002), op(21, 0));
        run(1001);

        assertEquals(12, VarpStore.values[10]);
        assertEquals(0xbf, VarpStore.values[VARBIT_VARP], "bits 4..6 set to 3, the others kept");
        assertEquals(3, VarpStore.values[11]);
        assertEquals(123, VarpStore.values[12], "23 passed to script 1002 and 100 added there");
        // This is checked after script 1002 returns: argument 23 was popped for the call, so the
        // int stack is empty again.
        assertEquals(0, ScriptStack.intStackSize * -1961233435, "the call took its argument off the stack");
        // The change ring has 32 slots, so the newest entry is at (count - 1) & 0x1f; the last
        // varp written was 12, by script 1002.
        assertEquals(12, client.changedVars[(client.varChangeCount * -2132588897 - 1) & 0x1f], "varp changes are noted");
    }

    @Test
    void argumentsSwitchBranchesAndOutOfRangeVarbitValue() {
        // Jump offsets count from the next instruction. Key 7 jumps from index 2 to the push of
        // 70, and key 9 jumps to the push of 90. With no match the push of -1 runs, and its jump
        // of 4 lands on the store to varp 13.
        define(1003, 1, 1, new int[] {7, 2, 9, 4},
                op(33, 0), op(60, 0),
                op(0, -1), op(6, 4),
                op(0, 70), op(6, 2),
                op(0, 90), op(6, 0),
                op(2, 13),
                op(0, 8), op(27, VARBIT), op(21, 0));
        VarpStore.values[VARBIT_VARP] = 0x7f;
        run(1003, 7);
        assertEquals(70, VarpStore.values[13]);
        assertEquals(0x0f, VarpStore.values[VARBIT_VARP], "8 does not fit in three bits and is stored as 0");
        run(1003, 9);
        assertEquals(90, VarpStore.values[13]);
        run(1003, 1);
        assertEquals(-1, VarpStore.values[13], "no case: falls through");
    }

    @Test
    void stringsJoinAndArraysStoreWithBoundsChecked() {
        // The array ops make a five-long array, store 77 at index 2 and read it back into varp 15;
        // the later read of index 5 is out of range and ends the script before varp 16 is set.
        define(1005, 0, 0, null,
                text("abc"), text("def"), op(37, 2), op(36, 1), op(35, 1), op(35, 1), op(37, 2),
                op(0, 5), op(44, 2 << 16 | 105), op(0, 2), op(0, 77), op(46, 2),
                op(0, 2), op(45, 2), op(2, 15),
                op(0, 5), op(45, 2), op(0, 1), op(2, 16), op(21, 0));
        VarpStore.values[16] = 0;
        java.io.PrintStream err = System.err;
        // The out-of-range read makes executeScript write a report to System.err; the report goes
        // to a discarded buffer, and err is put back in finally.
        System.setErr(new java.io.PrintStream(new java.io.ByteArrayOutputStream()));
        try {
            run(1005);
        } finally {
            System.setErr(err);
        }
        assertEquals("abcdefabcdef", ScriptStack.stringStack[ScriptStack.stringStackSize * 1708585715 - 1]);
        assertEquals(77, VarpStore.values[15]);
        assertEquals(0, VarpStore.values[16], "reading index 5 of a 5-long array stops the script");
    }

    @Test
    void componentOpsByIdRunThe17xxAnd18xxCasesOnThatComponent() {
        // The component is placed at CacheIndex.models[1][1], the entry that id 1 << 16 | 1
        // selects.
        ModelDefinition component = new ModelDefinition();
        component.seedA = 7 * -771286889;
        component.countB = 25 * -1825507629;
        component.typeCode = 3 * -1394261213;
        // bitsA holds 5 starting at bit 11, so op 2800 yields 5.
        component.bitsA = (5 << 11) * 620802657;
        component.options = new String[] {"Look", "Take"};
        component.title = "Crate";
        ModelDefinition[][] saved = CacheIndex.models;
        CacheIndex.models = new ModelDefinition[2][];
        CacheIndex.models[1] = new ModelDefinition[] {null, component};
        int id = 1 << 16 | 1;
        define(1006, 0, 0, null,
                op(0, id), op(2700, 0), op(2, 30), op(0, id), op(2701, 0), op(2, 31),
                op(0, id), op(2702, 0), op(2, 32), op(0, id), op(2800, 0), op(2, 33),
                op(0, 2), op(0, id), op(2801, 0), op(0, id), op(2802, 0), op(37, 2), op(21, 0));
        try {
            run(1006);
        } finally {
            // CacheIndex.models is restored even if the script throws, because other tests read
            // it.
            CacheIndex.models = saved;
        }
        assertEquals(7, VarpStore.values[30], "2700: item id");
        assertEquals(25, VarpStore.values[31], "2701: quantity");
        assertEquals(3, VarpStore.values[32], "2702: child index");
        assertEquals(5, VarpStore.values[33], "2800: the flags' bits 11 to 16");
        assertEquals("TakeCrate", ScriptStack.stringStack[ScriptStack.stringStackSize * 1708585715 - 1], "2801 op 2, 2802 op base");
        assertEquals(0, ScriptStack.intStackSize * -1961233435, "each id's slot took its value");
    }

    @Test
    void runawayScriptStopsAtTheOpLimit() {
        // The jump of -1 goes back to the same instruction, so it repeats until the op limit; varp
        // 14 is set before the loop starts.
        define(1004, 0, 0, null, op(0, 55), op(2, 14), op(6, -1), op(21, 0));
        ScriptEvent event = new ScriptEvent();
        event.args = new Object[] {1004};
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream report = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(report));
        try {
            RecordComparator.executeScript(event, 1000, 0);
        } finally {
            System.setErr(err);
        }
        assertEquals(55, VarpStore.values[14]);
        // The report starts with the script's name and the opcode that was running when the limit
        // was reached, 6.
        assertTrue(report.toString().startsWith("Error: script1004 6"), "the error report names the script and opcode");
    }
}
