/**
 * Runnable that pumps up to two SoundMixer players on each run.
 */
public class ClientTaskRunner implements Runnable {

    final static int POOL_SIZE = 3;
    final static int ATTR_LIMIT = 56;
    static Archive2 instance;
    /**
     * Holds at most two mixers. run and stopWorkers read each slot once per pass and skip null
     * slots. Because the array field is volatile, a new array assigned from another thread is seen
     * on the next pass.
     */
    volatile SoundMixer[] players = new SoundMixer[2];

    /**
     * Turns a value into bytes. Null gives null, and a byte[] is returned as is or, when copy is
     * set, passed through SessionStateManager.copyBytes. A ByteBlob is packed, and any other type
     * raises IllegalArgumentException. Every branch checks guard first, so a nonzero guard always
     * ends in IllegalStateException.
     */
    public static byte[] toBytes(Object value, boolean copy, byte guard) {
        try {
            if (value == null) {
                if(guard != 0) {
                    throw new IllegalStateException();
                }
                return null;
            } else if (value instanceof byte[]) {
                if(guard != 0) {
                    throw new IllegalStateException();
                }
                byte[] bytes = (byte[]) (byte[]) value;
                if (copy) {
                    if(guard != 0) {
                        throw new IllegalStateException();
                    }
                    return SessionStateManager.copyBytes(bytes, (byte) 16);
                }
                return bytes;
            } else if (value instanceof ByteBlob) {
                if(guard != 0) {
                    throw new IllegalStateException();
                }
                return ((ByteBlob) value).pack((byte) -44);
            } else {
                throw new IllegalArgumentException();
            }
        } catch (RuntimeException ex) {
            // Every RuntimeException, including the two kinds thrown above, leaves as the
            // exception SoundMixer.wrapError returns, labelled with this method's tag.
            throw SoundMixer.wrapError(ex, "ci.p(" + ')');
        }
    }

    /**
     * Pumps slot 0 and then slot 1, passing the same argument to each mixer.
     */
    @Override
    public void run() {
        try {
            // The first worker exception ends the loop, so the remaining players are skipped for
            // this run. It is reported, not thrown, so the runnable keeps going.
            try {
                for (int index = 0; index < 2; index++) {
                    SoundMixer mixer = players[index];
                    if (mixer != null) {
                        mixer.pump(947574541);
                    }
                }
            } catch (Exception ex) {
                ErrorFactory.report(null, ex, (byte) 95);
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ci.run(" + ')');
        }
    }

    /**
     * Makes the same two-slot pass as run but pumps with a different argument and reports under a
     * different code. A failing mixer still stops the pass before the slots after it. It has no
     * outer wrapper, so only non-Exception throwables escape.
     */
    public void stopWorkers() {
        try {
            for (int index = 0; index < 2; index++) {
                SoundMixer mixer = players[index];
                if (mixer != null) {
                    mixer.pump(1609706868);
                }
            }
        } catch (Exception ex) {
            ErrorFactory.report(null, ex, (byte) 31);
        }
    }

    /**
     * Resets the connection, subsystems, cache, the four collision maps and scene flags, empties the
     * friend and ignore lists, the chat channel and the exchange offers, then releases particle
     * resources. guard must equal 1818249317 or the loops throw partway through.
     */
    static final void resetGameState(int guard) {
        try {
            client.connection.closeOutput((short) -29590);
            ShutdownHelper.resetSubsystems(2135811490);
            CacheHolder.cache.clear();
            // guard is tested before each map is initialised, so a wrong guard throws before the
            // first of the four maps is touched.
            for (int index = 0; index < 4; index++) {
                if(guard != 1818249317) {
                    throw new IllegalStateException();
                }
                client.collisionMaps[index].initTiles((byte) 111);
            }
            // Only a request. The JVM may ignore it, and nothing below depends on it.
            System.gc();
            PaletteUtil.resetState(2, -1251521603);
            client.lastSelectedId = 1184028613;
            client.sceneReady = false;
            // The next account starts without this one's friend and ignore lists, chat channel and exchange offers.
            LocationRenderer.sortState.clearAll(0);
            MapRegion2.activeList = null;
            client.exchangeOffers = client.emptyOffers();
            // Walks the pool with its own cursor. For each effect it removes the handle and the
            // target from menuSprites and nulls them, and only then is the pool cleared below.
            for(ParticleEffect particle = (ParticleEffect) ParticleEffect.pool.pollCursor(); null != particle; particle = (ParticleEffect) ParticleEffect.pool.advanceCursor()) {
                if(guard != 1818249317) {
                    throw new IllegalStateException();
                }
                if (particle.handle != null) {
                    if(guard != 1818249317) {
                        throw new IllegalStateException();
                    }
                    RegionMarker.menuSprites.removeListener(particle.handle);
                    particle.handle = null;
                }
                if (null != particle.target) {
                    if(guard != 1818249317) {
                        throw new IllegalStateException();
                    }
                    RegionMarker.menuSprites.removeListener(particle.target);
                    particle.target = null;
                }
            }
            ParticleEffect.pool.clear();
            MouseInputHandler.processCode(10, -1205292876);
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ci.ff(" + ')');
        }
    }

    /**
     * Tests bit (1 + bit) of value, not bit itself, because + binds tighter than >>. For value 4
     * (binary 100), bit 1 shifts by 2 and returns true, while bit 2 returns false. Java masks the
     * shift to five bits, so bit 31 shifts by 0. Only a true result checks guard, which must then
     * be 1865447879.
     */
    public static boolean isBitSet(int value, int bit, int guard) {
        try {
            boolean result;
            if (((value >> 1 + bit) & 0x1) != 0) {
                if(guard != 1865447879) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ci.z(" + ')');
        }
    }

    /**
     * Does nothing when TileGrid.sharedIndex is null. Otherwise it stamps lastMarkerCycle from
     * client.cycle, resets the samples and adds one sample per non-null player. The sample's x is
     * Camera.baseX plus the player's index field shifted right by 7, and its y is minLevel shifted
     * by 7 plus baseY. For example, 640 >> 7 adds 5.
     */
    static void updateMinimapMarkers(int guard) {
        try {
            if (TileGrid.sharedIndex != null) {
                if(guard == -634096280) {
                    throw new IllegalStateException();
                }
                client.lastMarkerCycle = 187473967 * client.cycle;
                TileGrid.sharedIndex.resetSamples(641561299);
                for (int index = 0; index < client.players.length; index++) {
                    if(guard == -634096280) {
                        throw new IllegalStateException();
                    }
                    if (client.players[index] != null) {
                        TileGrid.sharedIndex.addSample(701830261 * Camera.baseX + (-353812825 * client.players[index].index >> 7), (client.players[index].minLevel * -135314995 >> 7) + client.baseY * 2118745709, -1087608107);
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ci.km(" + ')');
        }
    }

    ClientTaskRunner() {
    }

    final static int tag = 19136782;


}
