/**
 * Keeps a static pool of area sound emitters built from LocDefinition entries and drives them once
 * per client cycle. The spawnEffect methods create an emitter for a placed definition, copy its
 * sound id, range, delay bounds and random sound list, and append it to pool. Emitters whose
 * definition has an altModel keep that definition, so the updateAll passes and the resolve methods
 * can re-read its current variant and silence the looping sound when the id changes. updateSounds
 * walks the pool, starting, ramping or stopping each looping handle and timing the random sounds.
 * Most int fields are written with one constant multiplier and read with another, so new code must
 * reuse the pairs the existing reads use.
 */
public final class ParticleEffect extends BaseCodec {
    /**
     * Handle of the random one-shot sound last started from modelIds; updateSounds forgets it once
     * it reports stopped so another can start.
     */
    Mixer target;
    int spawnX;
    int delayMax;
    int spawnZ;
    int startX;
    /**
     * Every spawned effect in spawn order, walked through the list's cursor by updateSounds and
     * the updateAll passes.
     */
    static DoublyLinkedList pool;
    int[] modelIds;
    int stateId;
    int spawnRange;
    int delayMin;
    /**
     * Cycles left until the next random sound, written times -1172759447 and read times 366883801
     * in updateSounds.
     */
    int randomOffset;
    int stateFlags;
    int startY;
    /**
     * Handle of the looping sound for stateId; the code silences it by removing it from
     * RegionMarker.menuSprites, and a null handle makes updateSounds start the sound afresh.
     */
    Mixer handle;
    /**
     * Set only for definitions with an altModel; the resolve methods dereference it without a
     * check, so it must be non-null when they run.
     */
    LocDefinition definition;
    static final int MAGIC = 19137016;
    static int counter;

    /**
     * Re-resolves the definition's current variant and copies its sound id, range, delay bounds
     * and random sound list, or falls back to fixed defaults when no variant resolves. The old id
     * is read first because the looping handle is only kept while the id is unchanged; on a change
     * it is silenced and dropped, so updateSounds starts the new sound on its next pass.
     */
    void resetFromDefinition() {
        int previousId = this.stateId * 481090733;
        LocDefinition def = this.definition.resolveVariant(504367695);
        if (null != def) {
            this.stateId = def.stateId * -10686203;
            this.stateFlags = def.stateFlags * -1133160320;
            this.delayMin = 1598360435 * def.delayMin;
            this.delayMax = def.delayMax * 229803577;
            this.modelIds = def.modelIds;
        } else {
            this.stateId = -401925925;
            this.stateFlags = 0;
            this.delayMin = 0;
            this.delayMax = 0;
            this.modelIds = null;
        }

        if (previousId != this.stateId * 481090733 && null != this.handle) {
            RegionMarker.menuSprites.removeListener(this.handle);
            this.handle = null;
        }

    }

    /**
     * Same steps as resetFromDefinition, with any RuntimeException rethrown through
     * SoundMixer.wrapError and its tag. guard must be negative: a non-negative value throws
     * IllegalStateException once a variant resolves or the id changes, and every caller here
     * passes a negative byte.
     */
    void applyDefinition(byte guard) {
        try {
            int previousId = this.stateId * 481090733;
            LocDefinition def = this.definition.resolveVariant(504367695);
            if (null != def) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }

                this.stateId = def.stateId * -10686203;
                this.stateFlags = def.stateFlags * -1133160320;
                this.delayMin = 1598360435 * def.delayMin;
                this.delayMax = def.delayMax * 229803577;
                this.modelIds = def.modelIds;
            } else {
                this.stateId = -401925925;
                this.stateFlags = 0;
                this.delayMin = 0;
                this.delayMax = 0;
                this.modelIds = null;
            }

            if (previousId != this.stateId * 481090733) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }

                if (null != this.handle) {
                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }

                    RegionMarker.menuSprites.removeListener(this.handle);
                    this.handle = null;
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bs.w(" + ')');
        }
    }

    ParticleEffect() {
        try {
            ;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bs.<init>(" + ')');
        }
    }

    /**
     * Creates an emitter on plane spawnX whose area, as updateSounds reads it back, runs from
     * (spawnRange, spawnZ) to that corner plus the definition's sizes.
     */
    static void spawnEffectA(int spawnX, int spawnRange, int spawnZ, LocDefinition definition, int mode) {
        ParticleEffect effect = new ParticleEffect();
        effect.spawnX = -315488931 * spawnX;
        effect.spawnRange = -1837034624 * spawnRange;
        effect.spawnZ = 113341568 * spawnZ;
        int dx = 721994233 * definition.sizeX;
        int dy = 456178229 * definition.sizeY;
        // Modes 1 and 3 swap the two sizes, so a definition 1 wide and 3 deep covers 3 by 1.
        if (1 == mode || 3 == mode) {
            dx = 456178229 * definition.sizeY;
            dy = 721994233 * definition.sizeX;
        }

        effect.startX = (spawnRange + dx) * 1259134592;
        effect.startY = -1525387648 * (dy + spawnZ);
        effect.stateId = definition.stateId * -10686203;
        effect.stateFlags = -1133160320 * definition.stateFlags;
        effect.delayMin = 1598360435 * definition.delayMin;
        effect.delayMax = definition.delayMax * 229803577;
        effect.modelIds = definition.modelIds;
        // Only definitions with an altModel keep a reference; applyDefinition then overwrites the
        // values just copied with those of the currently resolved variant.
        if (null != definition.altModel) {
            effect.definition = definition;
            effect.applyDefinition((byte) -7);
        }

        // Appended before the wait is drawn, so the wait uses the delays as possibly re-resolved
        // above.
        pool.pushBack(effect);
        if (effect.modelIds != null) {
            // The first wait is drawn from [delayMin, delayMax) cycles: delayMin 100 and delayMax
            // 300 give 100 to 299.
            effect.randomOffset = (-1464678261 * effect.delayMin + (int)(Math.random() * (double)(1298002913 * effect.delayMax - -1464678261 * effect.delayMin))) * -1172759447;
        }

    }

    /**
     * Refreshes each pooled effect that kept a definition, so variant changes take effect and a
     * stale looping sound stops; effects without one keep their spawn values.
     */
    static void updateAllA() {
        for (ParticleEffect effect = (ParticleEffect) pool.pollCursor(); null != effect; effect = (ParticleEffect) pool.advanceCursor()) {
            if (effect.definition != null) {
                effect.applyDefinition((byte) -3);
            }
        }

    }

    /**
     * Same steps as resetFromDefinition, without error wrapping.
     */
    void syncDefinition() {
        int previousId = this.stateId * 481090733;
        LocDefinition def = this.definition.resolveVariant(504367695);
        if (null != def) {
            this.stateId = def.stateId * -10686203;
            this.stateFlags = def.stateFlags * -1133160320;
            this.delayMin = 1598360435 * def.delayMin;
            this.delayMax = def.delayMax * 229803577;
            this.modelIds = def.modelIds;
        } else {
            this.stateId = -401925925;
            this.stateFlags = 0;
            this.delayMin = 0;
            this.delayMax = 0;
            this.modelIds = null;
        }

        if (previousId != this.stateId * 481090733 && null != this.handle) {
            RegionMarker.menuSprites.removeListener(this.handle);
            this.handle = null;
        }

    }

    /**
     * Same construction as spawnEffectA; only the negative guard byte passed to applyDefinition
     * differs.
     */
    static void spawnEffectB(int spawnX, int spawnRange, int spawnZ, LocDefinition definition, int mode) {
        ParticleEffect effect = new ParticleEffect();
        effect.spawnX = -315488931 * spawnX;
        effect.spawnRange = -1837034624 * spawnRange;
        effect.spawnZ = 113341568 * spawnZ;
        int dx = 721994233 * definition.sizeX;
        int dy = 456178229 * definition.sizeY;
        if (1 == mode || 3 == mode) {
            dx = 456178229 * definition.sizeY;
            dy = 721994233 * definition.sizeX;
        }

        effect.startX = (spawnRange + dx) * 1259134592;
        effect.startY = -1525387648 * (dy + spawnZ);
        effect.stateId = definition.stateId * -10686203;
        effect.stateFlags = -1133160320 * definition.stateFlags;
        effect.delayMin = 1598360435 * definition.delayMin;
        effect.delayMax = definition.delayMax * 229803577;
        effect.modelIds = definition.modelIds;
        if (null != definition.altModel) {
            effect.definition = definition;
            effect.applyDefinition((byte) -98);
        }

        pool.pushBack(effect);
        if (effect.modelIds != null) {
            effect.randomOffset = (-1464678261 * effect.delayMin + (int)(Math.random() * (double)(1298002913 * effect.delayMax - -1464678261 * effect.delayMin))) * -1172759447;
        }

    }

    /**
     * Parses sequence as a signed int in radix 2 to 36, throwing NumberFormatException on a bad
     * digit, overflow or no digits and IllegalArgumentException on a radix out of range, each
     * rethrown through SoundMixer.wrapError. Digits are added with the sign already applied, so
     * negative values build downward and the most negative int parses without overflow. guard must
     * be positive.
     */
    public static int parseRadixInt(CharSequence sequence, int radix, boolean allowPlus, byte guard) {
        try {
            if (radix >= 2) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                if (radix <= 36) {
                    int negative = 0;
                    int hasDigits = 0;
                    int value = 0;
                    int length = sequence.length();

                    for (int index = 0; index < length; ++index) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        int currentCharacter = sequence.charAt(index);
                        // A leading '-' sets the sign and a leading '+' is skipped only when
                        // allowPlus is set, otherwise it fails as a non-digit; a sign with nothing
                        // after it fails at the no-digits check.
                        if (index == 0) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }

                            if (currentCharacter == '-') {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }

                                negative = 1;
                                continue;
                            }

                            if (currentCharacter == '+' && allowPlus) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }

                                continue;
                            }
                        }

                        digit: {
                            // '0' to '9' map to 0 to 9, and 'A' to 'Z' (minus 55) and 'a' to 'z'
                            // (minus 87) both map to 10 to 35; characters such as ':' or '_' match
                            // no range and throw.
                            if (currentCharacter < 48 || currentCharacter > 57) {
                                if (currentCharacter >= 65) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }

                                    if (currentCharacter <= 90) {
                                        if (guard <= 0) {
                                            throw new IllegalStateException();
                                        }

                                        currentCharacter -= 55;
                                        break digit;
                                    }
                                }

                                if (currentCharacter >= 97) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }

                                    if (currentCharacter <= 122) {
                                        if (guard <= 0) {
                                            throw new IllegalStateException();
                                        }

                                        currentCharacter -= 87;
                                        break digit;
                                    }
                                }

                                throw new NumberFormatException();
                            }

                            currentCharacter -= 48;
                        }

                        // A valid digit may still exceed the radix, as '8' in radix 8.
                        if (currentCharacter >= radix) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }

                            throw new NumberFormatException();
                        }

                        // For -7f in radix 16 the value runs 0, -7, then -7 * 16 - 15 = -127.
                        if (negative != 0) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }

                            currentCharacter = -currentCharacter;
                        }

                        // If the multiply and add wrapped, dividing back no longer gives value: in
                        // radix 10, 214748364 with digit 8 wraps to -2147483648, whose quotient
                        // -214748364 differs, so it throws, while digit 7 gives 2147483647 and
                        // passes.
                        int next = currentCharacter + value * radix;
                        if (next / radix != value) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }

                            throw new NumberFormatException();
                        }

                        value = next;
                        hasDigits = 1;
                    }

                    if (hasDigits == 0) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        throw new NumberFormatException();
                    }

                    return value;
                }

                if (guard <= 0) {
                    throw new IllegalStateException();
                }
            }

            throw new IllegalArgumentException("");
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bs.l(" + ')');
        }
    }

    /**
     * Same construction as spawnEffectA with its own negative guard byte.
     */
    static void spawnEffectC(int spawnX, int spawnRange, int spawnZ, LocDefinition definition, int mode) {
        ParticleEffect effect = new ParticleEffect();
        effect.spawnX = -315488931 * spawnX;
        effect.spawnRange = -1837034624 * spawnRange;
        effect.spawnZ = 113341568 * spawnZ;
        int dx = 721994233 * definition.sizeX;
        int dy = 456178229 * definition.sizeY;
        if (1 == mode || 3 == mode) {
            dx = 456178229 * definition.sizeY;
            dy = 721994233 * definition.sizeX;
        }

        effect.startX = (spawnRange + dx) * 1259134592;
        effect.startY = -1525387648 * (dy + spawnZ);
        effect.stateId = definition.stateId * -10686203;
        effect.stateFlags = -1133160320 * definition.stateFlags;
        effect.delayMin = 1598360435 * definition.delayMin;
        effect.delayMax = definition.delayMax * 229803577;
        effect.modelIds = definition.modelIds;
        if (null != definition.altModel) {
            effect.definition = definition;
            effect.applyDefinition((byte) -53);
        }

        pool.pushBack(effect);
        if (effect.modelIds != null) {
            effect.randomOffset = (-1464678261 * effect.delayMin + (int)(Math.random() * (double)(1298002913 * effect.delayMax - -1464678261 * effect.delayMin))) * -1172759447;
        }

    }

    /**
     * Same pass as updateAllA with a different negative guard byte.
     */
    static void updateAllB() {
        for (ParticleEffect effect = (ParticleEffect) pool.pollCursor(); null != effect; effect = (ParticleEffect) pool.advanceCursor()) {
            if (effect.definition != null) {
                effect.applyDefinition((byte) -22);
            }
        }

    }

    /**
     * Runs the event at once through RecordComparator.executeScript. token is never read.
     */
    public static void queueTask(ScriptEvent event, int token) {
        try {
            RecordComparator.executeScript(event, 500000, 1199859581);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bs.z(" + ')');
        }
    }

    /**
     * Accepts sample rates from 8000 to 48000 inclusive, storing the rate and stereo flag in
     * SoundMixer and index in TileArea; any other rate throws IllegalArgumentException. check must
     * be below 1283063780 whenever the rate is at least 8000, or IllegalStateException is thrown.
     */
    public static final void setAudioRate(int sampleRate, boolean stereo, int index, int check) {
        try {
            if (sampleRate >= 8000) {
                if (check >= 1283063780) {
                    throw new IllegalStateException();
                }

                if (sampleRate <= 48000) {
                    SoundMixer.sampleRate = 646209765 * sampleRate;
                    SoundMixer.stereo = stereo;
                    TileArea.index = 643228231 * index;
                    return;
                }

                if (check >= 1283063780) {
                    throw new IllegalStateException();
                }
            }

            throw new IllegalArgumentException();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bs.v(" + ')');
        }
    }

    /**
     * Empties the model, sprite, animation and outline caches of ModelDefinition in that order.
     */
    public static void clearCaches(int token) {
        try {
            ModelDefinition.modelCache.clear();
            ModelDefinition.spriteCache.clear();
            ModelDefinition.animationCache.clear();
            ModelDefinition.modelOutlineCache.clear();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bs.r(" + ')');
        }
    }

    static {
        // Created at class load, so spawns and passes can use it without a null check.
        pool = new DoublyLinkedList();
    }

    static void updateAllC() {
        for (ParticleEffect effect = (ParticleEffect) pool.pollCursor(); null != effect; effect = (ParticleEffect) pool.advanceCursor()) {
            if (effect.definition != null) {
                effect.applyDefinition((byte) -87);
            }
        }

    }

    /**
     * Area sounds for one client cycle. Every pooled effect on the listener's plane whose area lies
     * within its range (stateFlags, scene units) of the listener at scene position (x, y) keeps
     * its sound (stateId) playing, louder the nearer the listener is, and now and then, after a
     * random wait between delayMin and delayMax cycles, plays one of its random sounds
     * (modelIds). Effects out of range, on another plane or with the area volume at 0 are
     * silenced. cycles is the number of client cycles since the last call.
     */
    static void updateSounds(int plane, int x, int y, int cycles) {
        // With no output nothing is started or stopped and random-sound waits do not count down.
        if (!MultiTrackSound.hasOutput()) {
            return;
        }
        // An area volume of 0 or less silences every effect on this pass.
        int areaVolume = client.pendingEnabled * 880343809;
        // Frames per client cycle of 20 ms, for volume ramps.
        int perCycle = Math.max(1, SoundMixer.sampleRate * -2011144979 / 50);
        for (ParticleEffect effect = (ParticleEffect) pool.pollCursor(); null != effect; effect = (ParticleEffect) pool.advanceCursor()) {
            int soundId = effect.stateId * 481090733;
            // Effects with neither a looping sound nor random sounds are skipped without touching
            // their handles.
            if (soundId == -1 && effect.modelIds == null) {
                continue;
            }
            int minX = effect.spawnRange * -1509274217;
            int maxX = effect.startX * -1402017387;
            int minY = effect.spawnZ * 353465689;
            int maxY = effect.startY * 955903861;
            // dx and dy give the gap from the listener to the nearest edge of the area, 0 inside
            // it: minX 12, maxX 20 and x 10 give dx 2, and with y inside, distance is 2.
            int dx = x < minX ? minX - x : (x > maxX ? x - maxX : 0);
            int dy = y < minY ? minY - y : (y > maxY ? y - maxY : 0);
            int distance = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
            int range = effect.stateFlags;
            if (plane != effect.spawnX * -1060604171 || areaVolume <= 0 || range <= 0 || distance > range) {
                if (effect.handle != null) {
                    RegionMarker.menuSprites.removeListener(effect.handle);
                    effect.handle = null;
                }
                continue;
            }
            // Volume falls linearly to 0 at the range's edge: areaVolume 1, range 1024 and
            // distance 256 give 512 * 768 / 1024 = 384.
            int volume = areaVolume * 512 * (range - distance) / range;

            if (soundId != -1) {
                // A missing or finished handle is replaced by a new play with loop count -1; a
                // live one ramps to the new volume over perCycle frames per elapsed cycle, 441 per
                // cycle at 22050 Hz.
                if (effect.handle == null || effect.handle.isStopped()) {
                    effect.handle = MultiTrackSound.play(soundId, volume, 8192);
                    if (effect.handle != null) {
                        effect.handle.setLoopCount(-1);
                    }
                } else {
                    effect.handle.rampTo(perCycle * cycles, volume, 8192);
                }
            }

            if (effect.modelIds != null && effect.modelIds.length > 0) {
                if (effect.target != null && effect.target.isStopped()) {
                    effect.target = null;
                }
                // The wait counts down by the elapsed cycles and may go below zero while a random
                // sound still plays, so the next one starts as soon as that sound ends, with a
                // fresh wait drawn from [delayMin, delayMax).
                int wait = effect.randomOffset * 366883801 - cycles;
                if (wait <= 0 && effect.target == null) {
                    int pick = effect.modelIds[(int) (Math.random() * effect.modelIds.length)];
                    effect.target = MultiTrackSound.play(pick, volume, 8192);
                    int min = effect.delayMin * -1464678261;
                    int max = effect.delayMax * 1298002913;
                    wait = min + (int) (Math.random() * (double) (max - min));
                }
                effect.randomOffset = wait * -1172759447;
            }
        }
    }
}
