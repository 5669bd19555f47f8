/*
 * Holds a tree's block list and its strength, the number of hits it needs, which EventListener
 * reads to start the countdown; setBlocks keeps the given list itself.
 */
package ru.cyletor.rosecutter;

import java.util.LinkedList;
import java.util.List;

public class Tree {
   private List blocks = new LinkedList();
   private int strenght;

   public Tree() {
   }

   public Tree(List blocks, int strenght) {
      this.setBlocks(blocks);
      this.strenght = strenght;
   }

   public List getBlocks() {
      return this.blocks;
   }

   public void setBlocks(List blocks) {
      this.blocks = blocks;
   }

   public int getStrenght() {
      return this.strenght;
   }

   public void setStrenght(int strenght) {
      this.strenght = strenght;
   }
}
