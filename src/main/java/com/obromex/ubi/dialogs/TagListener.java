/*
 * Lets a tag editor ask its host to delete a tag by id or to reload its tags.
 */
package com.obromex.ubi.dialogs;

public interface TagListener {
   void deleteTag(int tagId);
   void reloadTags();
}
