/*
 * Lets the user pick, add, edit and delete stored contacts, and move them in or out through
 * contactPicker. Two lists share this scene as listener: contactMenu shows one row per contact
 * from ContactStore, and formMenu holds the name and number fields used to add or edit. Choosing a
 * contact row writes its number into the InputField passed in and closes the scene. Every change
 * to the store is saved and followed by refreshContacts. That method keeps the contacts array and
 * the list rows in the same order, so a focus index can index the array.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class SmsContactScene extends BaseContainer
{

  private SubMenuItem saveSmsItem;
  private SubMenuItem newContactItem;
  private SubMenuItem editItem;
  private SubMenuItem deleteItem;
  private SubMenuItem confirmItem;
  private SubMenuItem inquireItem;
  /**
   * Rows from the last getValidEntries call, with the name in column 0 and the number in column 1;
   * row i matches list row i.
   */
  private String[][] contacts;
  private PagedItemList contactMenu;
  private InputField nameField;
  private InputField numberField;
  private PagedItemList formMenu;
  private ImageTextItem noContactsLabel;
  private ContactStore contactStore;
  private Compressor contactPicker;
  private InputField targetField;
  private CaptionedItem tabBar;
  /**
   * Name of the contact being edited, or an empty string when the form was opened for a new
   * contact.
   */
  private String pendingName;
  /**
   * 1 exports the store and 2 imports into it. 3 marks the transfer as cancelled, so no import and
   * no success message follow.
   */
  private int pendingAction;

  public SmsContactScene(ScreenManager manager, InputField targetField)
  {
    super(manager);

    contactStore = ContactStore.getInstance();

    this.targetField = targetField;

    noContactsLabel = new ImageTextItem(TextResources.getTitle(132));
    noContactsLabel.setLayoutFlags(3);
    noContactsLabel.setEnabled(false);
    noContactsLabel.setColors(0xFFFFFF, 0xFFFFFF);

    saveSmsItem = new SubMenuItem("省钱短信");
    newContactItem = new SubMenuItem(TextResources.getTitle(122));
    editItem = new SubMenuItem(TextResources.getTitle(28));
    deleteItem = new SubMenuItem(TextResources.getTitle(123));
    confirmItem = new SubMenuItem(TextResources.getTitle(16));
    inquireItem = new SubMenuItem(TextResources.getTitle(86));

    nameField = new InputField(TextResources.getTitle(124), TextField.ANY);
    nameField.setColors(0xFFFFFF, 0xFFFFFF);
    nameField.setHint(TextResources.getTitle(143));
    nameField.setContent("");

    numberField = new InputField(TextResources.getTitle(125), TextField.PHONENUMBER);
    numberField.setColors(0xFFFFFF, 0xFFFFFF);
    numberField.setHint(TextResources.getTitle(139));
    numberField.setContent("");
    
    formMenu = new PagedItemList(-1);

    formMenu.setTitle(TextResources.getTitle(133));
    formMenu.addItem(nameField);
    formMenu.addItem(numberField);
    formMenu.addTitle(TextResources.getTitle(154), ImageTextItem.halfBaseline);
    formMenu.addEntry(confirmItem, 2);
    attachTo(formMenu, TextResources.getTitle(12));

    formMenu.setBackgroundColor(0xFFFFFF);
    formMenu.setListener(this);

    tabBar = new CaptionedItem("/tabbar.png", TextResources.getTitle(133));
    formMenu.setMenu(tabBar);
    tabBar.setLayoutFlags(3);
    tabBar.setColors(0xFFFFFF, 0xFFFFFF);

    formMenu.setParent(HomeScene.activeWidget);

    contactPicker = new Compressor("ndipcall.contact", this);

    contactMenu = new PagedItemList(-1);
    contactMenu.setTitle(TextResources.getTitle(32));
    contactMenu.addEntry(saveSmsItem, 2);
    contactMenu.addEntry(newContactItem, 2);
    contactMenu.addEntry(editItem, 2);
    contactMenu.addEntry(deleteItem, 2);
    contactMenu.addEntry(inquireItem, 2);

    attachTo(contactMenu, TextResources.getTitle(12));
    contactMenu.setListener(this);

    CaptionedItem tabbar = new CaptionedItem("/tabbar.png", TextResources.getTitle(32));
    contactMenu.setMenu(tabbar);

    tabbar.setLayoutFlags(3);
    tabbar.setColors(0xFFFFFF, 0xFFFFFF);

    contactMenu.setParent(HomeScene.activeWidget);

    setSingleItem(contactMenu, "ContactScene");

    refreshContacts();
  }

  /**
   * Rebuilds the list from the store. When the store is empty, only the no-contacts label shows and
   * the entries that need a selected row are disabled.
   */
  private void refreshContacts()
  {
    contacts = contactStore.getValidEntries();

    // The list is cleared before refilling, so no row outlives a deleted contact.
    contactMenu.reset();

    int count = contacts.length;

    if (count > 0)
    {
      saveSmsItem.setEnabled(true);
      editItem.setEnabled(true);
      deleteItem.setEnabled(true);

      contactMenu.setVisibleCount(count);
      contactMenu.setLayoutFlags(0);

      ImageTextItem item = null;
      for (int i = 0; i < count; ++i)
      {
        item = new ImageTextItem(contacts[i][0]);
        item.setBackground(ScreenManager.defaultWidget);
        item.setColors(0xFFFFFF, 0xFFFFFF);
        contactMenu.addItem(item);
      }
    }
    else
    {
      saveSmsItem.setEnabled(false);
      editItem.setEnabled(false);
      deleteItem.setEnabled(false);

      contactMenu.setVisibleCount(1);
      contactMenu.setLayoutFlags(2);
      contactMenu.addItem(noContactsLabel);
    }

    // Both lists scroll back to the top because row positions may have shifted.
    formMenu.requestScroll(0);
    contactMenu.requestScroll(0);

    owner.updateScreen();
  }

  public final void showForm(String formTitle, String name, String nameText, String number)
  {
    // 20 is the same figure the inquire entry shows as the limit. Editing calls fillForm directly,
    // so this cap applies only to new contacts.
    if (contactStore.getCount() == 20)
    {
      owner.showConfirmMenu(TextResources.getTitle(128));
      return;
    }

    fillForm(formTitle, name, nameText, number);
  }

  private void fillForm(String formTitle, String name, String nameText, String number)
  {
    formMenu.setTitle(formTitle);
    pendingName = name;

    nameField.setColors(0xFFFFFF, 0xFFFFFF);
    nameField.setContent(nameText);

    numberField.setColors(0xFFFFFF, 0xFFFFFF);
    numberField.setContent(number);

    tabBar.setText(formTitle);

    // The form is pushed over the contact list, and a successful confirm pops it again.
    owner.pushScreen(formMenu);
  }

  public final void onSelect(Widget item, ScreenBase screen)
  {
    // The shared empty placeholder ignores selection entirely and never reaches the base handler.
    if (item == ScreenManager.emptyLabel)
    {
      return;
    }

    if (screen == contactMenu)
    {
      // The title row falls through to the base handler at the end.
      if (item != title)
      {
        if (item == saveSmsItem)
        {
          // validateFocus gives the focused row index, which is used directly into contacts; this
          // entry is disabled when the store is empty.
          int selected = contactMenu.validateFocus();
          owner.pushScreens(new SmsComposeScene(owner, contacts[selected][1]).getItems());

          return;
        }

        if (item == this.newContactItem)
        {
          showForm(TextResources.getTitle(122), "", "", "");
          return;
        }

        if (item == this.editItem)
        {
          int selected = contactMenu.validateFocus();
          // The old name fills both pendingName and the name field, so a renamed contact still
          // updates the old entry.
          fillForm(TextResources.getTitle(28), contacts[selected][0], contacts[selected][0], contacts[selected][1]);
          return;
        }

        if (item == deleteItem)
        {
          // With an empty store, the list holds only the no-contacts label, so no index may be used.
          if (contactStore.getCount() > 0)
          {
            int selected = contactMenu.validateFocus();
            contactStore.remove(contacts[selected][0]);
            contactStore.save();
          }

          refreshContacts();
          return;
        }

        if (item == inquireItem)
        {
          int count = contactStore.getCount();
          // Shows the fixed limit of 20 next to the current count; with seven contacts stored, it
          // shows 20 and 7.
          String hint = TextResources.getTitle(129) + ":" + 20 + "," + TextResources.getTitle(130) + ":" + count;
          owner.showConfirmMenu(hint);
          return;
        }

        // Any other item is a contact row. Its column 1 goes into the target field and this scene
        // closes.
        if (contactStore.getCount() <= 0)
        {
          return;
        }

        int selected = contactMenu.validateFocus();
        targetField.setContent(contacts[selected][1]);
        owner.popScreen();
        return;
      }
    }
    else
    {
      // Selections from any other screen return without reaching the base handler.
      if (screen != formMenu)
      {
        return;
      }

      if (item == confirmItem)
      {
        boolean ok = true;

        // Name and number must each pass the 0 to 25 length check before anything is stored, and
        // the same message is shown for either failure.
        ok = ResponseProtocol.isLengthBetween(nameField.getValue(), 0, 25);
        if (!ok)
        {
          owner.showConfirmMenu(TextResources.getTitle(121));
          return;
        }

        ok = ResponseProtocol.isLengthBetween(numberField.getValue(), 0, 25);
        if (!ok)
        {
          owner.showConfirmMenu(TextResources.getTitle(121));
          return;
        }

        // A pendingName that passes the check selects update, and the duplicate checks are skipped
        // on that path.
        ok = ResponseProtocol.isLengthBetween(pendingName, 0, 25);
        String name = nameField.getValue();
        String number = numberField.getValue();
        if (ok)
        {
          contactStore.update(pendingName, name, number);
        }
        else
        {
          // A new entry is refused when either lookup already finds a value for this name or this
          // number.
          ok = ResponseProtocol.isLengthBetween(contactStore.getValue(1, name), 0, 25);
          if (ok)
          {
            owner.showConfirmMenu(TextResources.getTitle(126));
            return;
          }

          ok = ResponseProtocol.isLengthBetween(contactStore.getValue(0, number), 0, 25);
          if (ok)
          {
            owner.showConfirmMenu(TextResources.getTitle(127));
            return;
          }

          contactStore.add(name, number);
        }

        // The store is saved and the list rebuilt before the form is popped, so the list is
        // current when it shows again.
        contactStore.save();

        refreshContacts();

        owner.popScreen();
        return;
      }

      // Selecting either field opens the text input for that field.
      if (item instanceof InputField)
      {
        owner.showInput(TextResources.getTitle(101), (InputField)item);
        return;
      }
    }

    super.onSelect(item, screen);
  }

  /**
   * Only records the action and registers with Dispatcher; the transfer starts when Dispatcher
   * reports state 0 to handleState.
   */
  public final void transferContacts(int action)
  {
    if (Compressor.isAvailable())
    {
      pendingAction = action;
      Dispatcher.register(this);
    }
    else
    {
      owner.showConfirmMenu(TextResources.getTitle(137));
    }
  }

  public final void handleState(int state, Object source)
  {
    if (source == owner.getMenu())
    {
      // State 2 from the progress menu cancels the transfer. The transfer may still finish, but
      // pendingAction 3 suppresses the import and the success message.
      switch (state)
      {
        case 2:
          pendingAction = 3;
          break;
      }

      return;
    }
    else if (source == Dispatcher.INSTANCE)
    {
      switch (state)
      {
        // -1 cancels like the menu does. 0 shows the progress menu and starts the export or import
        // chosen in transferContacts.
        case -1:
          pendingAction = 3;
          break;
        case 0:
          owner.showMenu(6144, -1, TextResources.getTitle(50), this);
          switch (pendingAction)
          {
            case 1:
              contactPicker.setData(contactStore.toBytes());
              contactPicker.write();
              break;
            case 2:
              contactPicker.read();
              break;
          }

          break;
      }

      return;
    }

    if (source == contactPicker)
    {
      // Bit 0x4 is tested first, so it takes priority over the done bit 0x1 when both are set.
      if ((state & 0x4) == 0x4)
      {
        owner.showConfirmMenu(TextResources.getTitle(53));
      }
      else if ((state & 0x1) == 0x1)
      {
        if (pendingAction == 2)
        {
          // An import loads the picker's data, read with 20 as the argument, into the store, then
          // saves the store and rebuilds the list.
          contactStore.fromBytes(contactPicker.getData(20));

          contactStore.save();

          refreshContacts();
        }

        if (pendingAction != 3)
        {
          owner.showConfirmMenu(TextResources.getTitle(17));
        }

        // The picker's data is cleared after every completed export or import.
        contactPicker.setData(new byte[0][]);
      }
      else if ((state & 0x2) == 0x2)
      {
        owner.showConfirmMenu(TextResources.getTitle(138));
      }
    }
  }
}
