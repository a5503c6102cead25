/**
 * Models a projectile flying from a start point to a target. One of the three trajectory methods,
 * which share the same math, places it on first use and solves per-tick horizontal velocities and
 * a vertical acceleration that bring it to the target height when the remaining ticks run out. One
 * of the four advance methods then steps the position by a tick count, turns velocity into yaw and
 * pitch, and walks the indices of pathData. The render overrides fetch the model for modelId at
 * pathIndex and tilt it by pitchAngle. The started flag links these: after any advance, re-aiming
 * keeps the current position and vertical speed.
 */
public final class Projectile extends ForwardingNode {
   int modelId;
   int anchorId;
   int startX;
   int stepCounter;
   int speedZ;
   double posY;
   int lifeFrames;
   int targetHeight;
   int angleIndex;
   /**
    * Length of the per-tick XY velocity; it is the run in the pitch atan2 and the base for the
    * initial vertical speed.
    */
   double horizontalSpeed;
   int startY;
   double velocityX;
   int totalDistance;
   /**
    * False until an advance method runs; while false, the trajectory methods reset the position
    * and the vertical speed.
    */
   boolean started;
   int pathTimer;
   int sizeFlag;
   double velocityY;
   double posZ;
   /**
    * Acts as the vertical velocity per tick: the advance methods add accelerationY to it, and posZ
    * grows by it.
    */
   double gravityAccel;
   double accelerationY;
   int yawAngle;
   int pitchAngle;
   /**
    * Null when the object definition has no animationId; otherwise refIds gives how long each
    * index lasts and packedRefs.length bounds pathIndex.
    */
   ObjectDefinition2 pathData;
   int pathIndex;
   double posX;
   static final int SCALE_BIAS = 19136896;
   static final int STEP_LIMIT = 2;

   /**
    * Moves the projectile by ticks steps: X and Y at constant velocity and Z under constant
    * acceleration, then derives heading and tilt from the new velocity and moves pathIndex on by
    * the elapsed ticks.
    */
   final void advanceAir(int ticks) {
      this.started = true;
      this.posX += this.velocityX * (double)ticks;
      this.posY += this.velocityY * (double)ticks;
      // Exact update for constant acceleration, z += v·t + ½·a·t², using the velocity from before
      // the step, which is why posZ changes before gravityAccel: v 2, a -0.5, t 2 give z += 4 - 1
      // = 3, and v then becomes 1.
      this.posZ += (double)ticks * (0.5D * this.accelerationY * (double)ticks) + (double)ticks * this.gravityAccel;
      this.gravityAccel += this.accelerationY * (double)ticks;
      // Heading from the XY velocity via atan2, masked into the range 0–2047.
      this.yawAngle = ((int)(Math.atan2(this.velocityX, this.velocityY) * 325.949D) - 395697678 & 2047) * -2138154843;
      this.pitchAngle = ((int)(325.949D * Math.atan2(this.gravityAccel, this.horizontalSpeed)) & 0x2b8c1d19) * 1123121656;
      if(this.pathData != null) {
         this.pathTimer += ticks * -2075216124;

         // Consumes pathTimer one index duration at a time, so a long step can pass several
         // indices; past the end of packedRefs the index steps back by scaleFactor to loop, and it
         // resets to 0 if that lands outside the array.
         while(1536022848 * this.pathTimer > this.pathData.refIds[this.pathIndex * 20385536]) {
            this.pathTimer -= 1905026623 * this.pathData.refIds[this.pathIndex * 682960556];
            this.pathIndex += 447490267;
            if(this.pathIndex * 1358664531 >= this.pathData.packedRefs.length) {
               this.pathIndex -= 1011739341 * this.pathData.scaleFactor;
               if(this.pathIndex * -1125328808 < 0 || this.pathIndex * 1358664531 >= this.pathData.packedRefs.length) {
                  this.pathIndex = 0;
               }
            }
         }
      }

   }

   /**
    * Only on the first call, places the projectile totalDistance along the line from start toward
    * the target, at height speedZ: start (0,0), target (30,40) and totalDistance 5 give distance
    * 50 and position (3,4). Every call then re-solves the velocities so that it arrives in the
    * ticks left.
    */
   final void initTrajectory(int targetX, int targetY, int targetZ, int cycle, int flag) {
      try {
         if(!this.started) {
            if(flag == 1819527723) {
               throw new IllegalStateException();
            }

            double dx = (double)(targetX - 1001488191 * this.startX);
            double dy = (double)(targetY - -1246023211 * this.startY);
            double distance = Math.sqrt(dy * dy + dx * dx);
            this.posX = 490522177 * this.totalDistance * dx / distance + (double)(1001488191 * this.startX);
            this.posY = this.totalDistance * 490522177 * dy / distance + (double)(-1246023211 * this.startY);
            this.posZ = (double)(615566251 * this.speedZ);
         }

         // Ticks left before arrival, counted inclusively: with targetHeight 100 and cycle 90 it
         // is 11.
         double remaining = (double)(-620277071 * this.targetHeight + 1 - cycle);
         // Covers the remaining gap evenly: a gap of 33 over 11 ticks is 3 per tick.
         this.velocityX = ((double)targetX - this.posX) / remaining;
         this.velocityY = ((double)targetY - this.posY) / remaining;
         this.horizontalSpeed = Math.sqrt(this.velocityX * this.velocityX + this.velocityY * this.velocityY);
         if(!this.started) {
            // Vertical speed is seeded once from angleIndex as a slope of the horizontal speed;
            // later re-aims keep the current vertical speed and let accelerationY absorb the
            // change.
            this.gravityAccel = -this.horizontalSpeed * Math.tan(0.02454369D * (double)(-1070958121 * this.angleIndex));
         }

         // Solves targetZ = posZ + v·r + ½·a·r² for a, so the arc ends at targetZ: posZ 0, targetZ
         // 0, v 2 and r 10 give a = 2·(0 - 0 - 20)/100 = -0.4, and 20 - 20 = 0 on arrival.
         this.accelerationY = 2.0D * ((double)targetZ - this.posZ - remaining * this.gravityAccel) / (remaining * remaining);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cd.z(" + ')');
      }
   }

   /**
    * Same step as advanceAir, but the heading adds 1024 before masking, which shifts it by half of
    * the 0–2047 range; the scaled angles are stored in two steps.
    */
   final void advanceWithPath(int ticks, int flag) {
      try {
         this.started = true;
         this.posX += this.velocityX * (double)ticks;
         this.posY += this.velocityY * (double)ticks;
         this.posZ += (double)ticks * (0.5D * this.accelerationY * (double)ticks) + (double)ticks * this.gravityAccel;
         this.gravityAccel += this.accelerationY * (double)ticks;
         this.yawAngle = (int)(Math.atan2(this.velocityX, this.velocityY) * 325.949D) + 1024 & 2047;
         this.yawAngle *= -1446862609;
         this.pitchAngle = (int)(Math.atan2(this.gravityAccel, this.horizontalSpeed) * 325.949D) & 2047;
         this.pitchAngle *= 559365559;
         if(this.pathData != null) {
            if(flag >= 730012985) {
               throw new IllegalStateException();
            }

            this.pathTimer += ticks * 1905026623;

            // When stepping back by scaleFactor lands inside packedRefs, the loop continues from
            // there; any out-of-range result drops the index to 0.
            while(-931624513 * this.pathTimer > this.pathData.refIds[this.pathIndex * 1358664531]) {
               this.pathTimer -= 1905026623 * this.pathData.refIds[this.pathIndex * 1358664531];
               this.pathIndex += 447490267;
               if(this.pathIndex * 1358664531 >= this.pathData.packedRefs.length) {
                  this.pathIndex -= 90736387 * this.pathData.scaleFactor;
                  if(this.pathIndex * 1358664531 >= 0) {
                     if(flag >= 730012985) {
                        return;
                     }

                     if(this.pathIndex * 1358664531 < this.pathData.packedRefs.length) {
                        continue;
                     }
                  }

                  this.pathIndex = 0;
               }
            }
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cd.w(" + ')');
      }
   }

   @Override
   protected final AnimatedModel getHandler(int flag) {
      try {
         // Asks the definition for modelId for the model at the current pathIndex, then tilts it
         // by pitchAngle so that it matches the flight angle from the last advance.
         AnimatedModel model = ObjectDefinition.getDefinition(-1556168027 * this.modelId).getModelForAnim(1358664531 * this.pathIndex, -1102070643);
         if(model == null) {
            if(flag <= 2077901199) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            model.rotatePitch(this.pitchAngle * 760033287);
            return model;
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cd.e(" + ')');
      }
   }

   @Override
   protected final AnimatedModel createTertiary() {
      // Same lookup and tilt as getHandler; a null model is returned as is.
      AnimatedModel model = ObjectDefinition.getDefinition(-1556168027 * this.modelId).getModelForAnim(659014491 * this.pathIndex, -1356053726);
      if(model == null) {
         return null;
      } else {
         model.rotatePitch(this.pitchAngle * 2085278488);
         return model;
      }
   }

   @Override
   protected final AnimatedModel createPrimary() {
      AnimatedModel model = ObjectDefinition.getDefinition(-1556168027 * this.modelId).getModelForAnim(677473243 * this.pathIndex, -1944419963);
      if(model == null) {
         return null;
      } else {
         model.rotatePitch(this.pitchAngle * 760033287);
         return model;
      }
   }

   /**
    * Same kinematic step and index walk as advanceWithPath, without its flag guard.
    */
   final void advanceFrames(int ticks) {
      this.started = true;
      this.posX += this.velocityX * (double)ticks;
      this.posY += this.velocityY * (double)ticks;
      this.posZ += (double)ticks * (0.5D * this.accelerationY * (double)ticks) + (double)ticks * this.gravityAccel;
      this.gravityAccel += this.accelerationY * (double)ticks;
      this.yawAngle = (int)(Math.atan2(this.velocityX, this.velocityY) * 325.949D) + 1024 & 2047;
      this.yawAngle *= -1446862609;
      this.pitchAngle = (int)(Math.atan2(this.gravityAccel, this.horizontalSpeed) * 325.949D) & 2047;
      this.pitchAngle *= 559365559;
      if(this.pathData != null) {
         this.pathTimer += ticks * 1905026623;

         while(-931624513 * this.pathTimer > this.pathData.refIds[this.pathIndex * 1358664531]) {
            this.pathTimer -= 1905026623 * this.pathData.refIds[this.pathIndex * 1358664531];
            this.pathIndex += 447490267;
            if(this.pathIndex * 1358664531 >= this.pathData.packedRefs.length) {
               this.pathIndex -= 90736387 * this.pathData.scaleFactor;
               if(this.pathIndex * 1358664531 < 0 || this.pathIndex * 1358664531 >= this.pathData.packedRefs.length) {
                  this.pathIndex = 0;
               }
            }
         }
      }

   }

   @Override
   protected final AnimatedModel createSecondary() {
      AnimatedModel model = ObjectDefinition.getDefinition(1840981163 * this.modelId).getModelForAnim(-966856565 * this.pathIndex, -173129530);
      if(model == null) {
         return null;
      } else {
         model.rotatePitch(this.pitchAngle * 760033287);
         return model;
      }
   }

   /**
    * Same placement and aiming math as initTrajectory, without its flag check or exception
    * wrapping.
    */
   final void resetTrajectory(int targetX, int targetY, int targetZ, int cycle) {
      if(!this.started) {
         double dx = (double)(targetX - 1001488191 * this.startX);
         double dy = (double)(targetY - -1246023211 * this.startY);
         double distance = Math.sqrt(dy * dy + dx * dx);
         this.posX = 490522177 * this.totalDistance * dx / distance + (double)(1001488191 * this.startX);
         this.posY = this.totalDistance * 490522177 * dy / distance + (double)(-1246023211 * this.startY);
         this.posZ = (double)(615566251 * this.speedZ);
      }

      double remaining = (double)(-620277071 * this.targetHeight + 1 - cycle);
      this.velocityX = ((double)targetX - this.posX) / remaining;
      this.velocityY = ((double)targetY - this.posY) / remaining;
      this.horizontalSpeed = Math.sqrt(this.velocityX * this.velocityX + this.velocityY * this.velocityY);
      if(!this.started) {
         this.gravityAccel = -this.horizontalSpeed * Math.tan(0.02454369D * (double)(-1070958121 * this.angleIndex));
      }

      this.accelerationY = 2.0D * ((double)targetZ - this.posZ - remaining * this.gravityAccel) / (remaining * remaining);
   }

   /**
    * Same as advanceFrames.
    */
   final void advanceSimple(int ticks) {
      this.started = true;
      this.posX += this.velocityX * (double)ticks;
      this.posY += this.velocityY * (double)ticks;
      this.posZ += (double)ticks * (0.5D * this.accelerationY * (double)ticks) + (double)ticks * this.gravityAccel;
      this.gravityAccel += this.accelerationY * (double)ticks;
      this.yawAngle = (int)(Math.atan2(this.velocityX, this.velocityY) * 325.949D) + 1024 & 2047;
      this.yawAngle *= -1446862609;
      this.pitchAngle = (int)(Math.atan2(this.gravityAccel, this.horizontalSpeed) * 325.949D) & 2047;
      this.pitchAngle *= 559365559;
      if(this.pathData != null) {
         this.pathTimer += ticks * 1905026623;

         while(-931624513 * this.pathTimer > this.pathData.refIds[this.pathIndex * 1358664531]) {
            this.pathTimer -= 1905026623 * this.pathData.refIds[this.pathIndex * 1358664531];
            this.pathIndex += 447490267;
            if(this.pathIndex * 1358664531 >= this.pathData.packedRefs.length) {
               this.pathIndex -= 90736387 * this.pathData.scaleFactor;
               if(this.pathIndex * 1358664531 < 0 || this.pathIndex * 1358664531 >= this.pathData.packedRefs.length) {
                  this.pathIndex = 0;
               }
            }
         }
      }

   }

   /**
    * Same as resetTrajectory.
    */
   final void computeTrajectory(int targetX, int targetY, int targetZ, int cycle) {
      if(!this.started) {
         double dx = (double)(targetX - 1001488191 * this.startX);
         double dy = (double)(targetY - -1246023211 * this.startY);
         double distance = Math.sqrt(dy * dy + dx * dx);
         this.posX = 490522177 * this.totalDistance * dx / distance + (double)(1001488191 * this.startX);
         this.posY = this.totalDistance * 490522177 * dy / distance + (double)(-1246023211 * this.startY);
         this.posZ = (double)(615566251 * this.speedZ);
      }

      double remaining = (double)(-620277071 * this.targetHeight + 1 - cycle);
      this.velocityX = ((double)targetX - this.posX) / remaining;
      this.velocityY = ((double)targetY - this.posY) / remaining;
      this.horizontalSpeed = Math.sqrt(this.velocityX * this.velocityX + this.velocityY * this.velocityY);
      if(!this.started) {
         this.gravityAccel = -this.horizontalSpeed * Math.tan(0.02454369D * (double)(-1070958121 * this.angleIndex));
      }

      this.accelerationY = 2.0D * ((double)targetZ - this.posZ - remaining * this.gravityAccel) / (remaining * remaining);
   }

   /**
    * Stores the launch parameters in scaled form, starts unstarted with pathIndex and pathTimer at
    * 0, and loads pathData from the object definition's animationId; -1 leaves pathData null, so
    * the advance methods skip the index walk.
    */
   Projectile(int modelId, int anchorId, int startX, int startY, int speedZ, int lifeFrames, int targetHeight, int angleIndex, int totalDistance, int sizeFlag, int stepCounter) {
      try {
         this.started = false;
         this.pathIndex = 0;
         this.pathTimer = 0;
         this.modelId = modelId * -582265555;
         this.anchorId = anchorId * 1017078839;
         this.startX = startX * -168169281;
         this.startY = startY * -564101251;
         this.speedZ = speedZ * 1000593155;
         this.lifeFrames = lifeFrames * -518959557;
         this.targetHeight = targetHeight * -1552566703;
         this.angleIndex = angleIndex * -163018265;
         this.totalDistance = totalDistance * 1931889089;
         this.sizeFlag = sizeFlag * -1673374069;
         this.stepCounter = stepCounter * 1896764549;
         this.started = false;
         int sequenceId = ObjectDefinition.getDefinition(-1556168027 * this.modelId).animationId * -1738740977;
         if(-1 != sequenceId) {
            this.pathData = EntityOrder.loadDefinition(sequenceId, 686790310);
         } else {
            this.pathData = null;
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cd.<init>(" + ')');
      }
   }
}
