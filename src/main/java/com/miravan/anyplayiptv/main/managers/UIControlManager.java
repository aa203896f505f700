/*
 * Moves focus between screen widgets, identified by integer ids, using remote-control D-pad, enter
 * and back keys. Callers register controls with addControl, then attach per-button actions and
 * focus motions to them, then call start to give focus to one control. dispatchKeyEvent turns each
 * key release into a BUTTON and hands it to onKeyUP. onKeyUP first tries the current control's
 * actions and then its motions. Each focus change updates currentControl and idLast and notifies
 * the listener through onKillFocus and onSetFocus. idLast lets a motion fire only when focus
 * arrived from a given control.
 */
package com.miravan.anyplayiptv.main.managers;

import android.view.KeyEvent;

import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;

import java.util.ArrayList;
import java.util.List;

// менеджер навигации по экрану с помощью кнопок на пульте
public class UIControlManager {
    public static final String N = "UIControlManager";

    /**
     * Gets focus changes and actions; the manager only keeps ids and never touches the views
     * itself.
     */
    private final ControlListener listener;
    /**
     * Order matters: the first control is the fallback when none is current, and id lookups take
     * the first match, while the add methods attach to every control with that id.
     */
    private final List<Control> controls;
    /**
     * Stays null until start, setCurrentControl or a focus move sets it; the getters then fall
     * back to the first control without assigning this field.
     */
    private Control currentControl;

    /**
     * Id of the control that held focus before the last move. start sets it to the started
     * control's own id, and setCurrentControl leaves it unchanged.
     */
    public int idLast;

    public interface ControlListener {
        void onSetFocus(int id);
        void onKillFocus(int id);
        void onAction(int id, IConstants.BUTTON btn);
    }

    public UIControlManager(ControlListener listener) {
        this.listener = listener;
        controls = new ArrayList<>();
        currentControl = null;
        idLast = 0;
    }

    // -------------------------------------------------------------------------------------
    // сам менеджер

    // обработка нажатий кнопок на пульте
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Auto-repeat events from a held key are not consumed, so holding a key causes one step,
        // not many.
        if (e.getRepeatCount() != 0) return false;

        int key_code = e.getKeyCode();

        // Key-down events are passed on, and all handling happens on release, so each press acts
        // once.
        if (e.getAction() == KeyEvent.ACTION_DOWN) return false;

        if (e.getAction() == KeyEvent.ACTION_UP) {
            if (key_code == KeyEvent.KEYCODE_DPAD_UP) {
                return onKeyUP(IConstants.BUTTON.UP);
            }
            else if (key_code == KeyEvent.KEYCODE_DPAD_DOWN) {
                return onKeyUP(IConstants.BUTTON.DOWN);
            }
            else if (key_code == KeyEvent.KEYCODE_DPAD_LEFT) {
                return onKeyUP(IConstants.BUTTON.LEFT);
            }
            else if (key_code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return onKeyUP(IConstants.BUTTON.RIGHT);
            }
            else if (key_code == KeyEvent.KEYCODE_DPAD_CENTER || key_code == KeyEvent.KEYCODE_ENTER) {
                return onKeyUP(IConstants.BUTTON.CENTER);
            }
            else if (key_code == KeyEvent.KEYCODE_BACK || key_code == KeyEvent.KEYCODE_ESCAPE) {
                return onKeyUP(IConstants.BUTTON.BACK);
            }
        }
        // Other keys and other event actions are returned unconsumed.
        return false;
    }

    //region onKeyUP()

    // запускаем действие или перемещение фокуса после отпускания клавиши
    private Boolean onKeyUP(IConstants.BUTTON btn) {
        // Falls back to the first registered control; null only when no controls exist.
        Control current_control = getCurrentControl();
        if (current_control == null) {
            L.log(N, "onKeyUP(): " + btn + " :  control = null : -> return", false, false, N, 4);
            return false;
        }

        // сначала проверяем наличие действия по этой кнопке
        if (runAction(current_control, btn)) {
            // getCurrentControl() is read again because an action may have moved focus to another
            // control.
            L.log(N, "onKeyUP(): btn = " + btn + " : ACTION : id = " + current_control.id + " -> " + getCurrentControl().id, false, false, N);
            return true;
        }

        // проверяем наличие перемещения фокуса по этой кнопке
        if (runMotion(current_control, btn)) {
            L.log(N, "onKeyUP(): btn = " + btn + " : MOTION : id = " + current_control.id + " -> " + currentControl.id, false, false, N);
            return true;
        }

        L.log(N, "onKeyUP(): btn = " + btn + " : NONE : id = " + current_control.id, false, false, N);
        return false;
    }

    //region utils

    // текущий виджет
    public Control getCurrentControl() {
        if (currentControl == null) {
            if (!controls.isEmpty()) return controls.get(0);
            else return null;
        }
        return currentControl;
    }

    /**
     * Switches focus silently, without onKillFocus or onSetFocus and without touching idLast; an
     * unknown id is only logged.
     */
    public void setCurrentControl(int id) {
        Control old_control = getCurrentControl();
        if (old_control != null && old_control.id == id) {
            L.log(N, "setCurrentControl(): id = " + id + " : -> return", false, false, N);
            return;
        }

        for (Control c : controls) {
            if (c.id == id) {
                L.log(N, "setCurrentControl(): id = " + (old_control == null ? 0 : old_control.id) + " : -> " + id, false, false, N);
                currentControl = c;
                return;
            }
        }

        L.log(N, "setCurrentControl(): Error! : id = " + id + " : -> return", false, false, N, 4);
    }

    public int getCurrentControlId() {
        // Returns -1 when no controls are registered, and the first control's id when none has
        // been made current.
        if (currentControl == null) {
            if (!controls.isEmpty()) return controls.get(0).id;
            else return -1;
        }
        return currentControl.id;
    }

    //endregion utils

    // ищем этот виджет и проверяем наличие действия по этой кнопке
    private boolean runAction(Control control, IConstants.BUTTON btn) {
        // Returns false when the control has no actions, so onKeyUP goes on to check motions.
        if (control.actions == null || control.actions.isEmpty()) return false;

        for (Action a : control.actions) {
            // проверяем это такт действие или нет
            if (a.btn != btn) continue;

            // An action whose target is the control itself fires onAction and leaves focus where
            // it is.
            if (a.id == control.id) {
                // вызываем действие на самом себе
                listener.onAction(control.id, a.btn);
                return true;
            }
            else {
                // When the target id is not registered, this action is skipped and later actions
                // for the same button are still checked.
                for (Control c : controls) {
                    if (c.id == a.id) {
                        // вызываем действие на другом
                        listener.onKillFocus(control.id);
                        idLast = control.id;
                        currentControl = c;
                        listener.onSetFocus(currentControl.id);
                        listener.onAction(control.id, a.btn);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ищем этот виджет и проверяем наличие перемещения фокуса по этой кнопке
    private boolean runMotion(Control control, IConstants.BUTTON btn) {
        if (control.motions == null || control.motions.isEmpty()) return false;

        for (Motion m : control.motions) {
            // проверяем это такт перемещение или нет
            if (m.btn != btn) continue;

            // проверяем из какого это компонента
            if (m.id2 != 0 && m.id2 != idLast) continue;

            // The first matching motion whose target exists wins.
            for (Control c : controls) {
                if (c.id == m.id) {
                    listener.onKillFocus(control.id);
                    idLast = control.id;
                    currentControl = c;
                    listener.onSetFocus(currentControl.id);
                    return true;
                }
            }
        }
        return false;
    }
    //endregion onKeyUP()

    // -------------------------------------------------------------------------------------
    // методы для добавления виджетов с кнопками и всем остальным

    public void addControl(int id) {
        // No duplicate check: a second control with the same id gets the same actions and motions
        // but is never found by id lookups.
        controls.add(new Control(id));
    }

    /**
     * The action targets the control itself, so it only fires onAction and never moves focus.
     */
    public void addAction(int id, IConstants.BUTTON btn) {
        for (Control c : controls) {
            if (c.id == id) {
                c.addAction(id, btn);
            }
        }
    }

    /**
     * The action moves focus to target_id and then fires onAction for id; nothing happens if id is
     * not registered yet.
     */
    public void addAction(int id, int target_id, IConstants.BUTTON btn) {
        for (Control c : controls) {
            if (c.id == id) {
                c.addAction(target_id, btn);
            }
        }
    }

    public void addMotion(int id, int target_id, IConstants.BUTTON btn) {
        for (Control c : controls) {
            if (c.id == id) {
                c.addMotion(target_id, btn);
            }
        }
    }

    /**
     * Passing from_id 0 gives the same result as addMotion, because 0 in Motion means any source.
     */
    public void addMotion2(int id, int target_id, int from_id, IConstants.BUTTON btn) {
        for (Control c : controls) {
            if (c.id == id) {
                c.addMotion(target_id, from_id, btn);
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------

    private static class Control {
        int id;
        List<Action> actions;
        List<Motion> motions;

        Control(int id) {
            this.id = id;
            actions = new ArrayList<>();
            motions = new ArrayList<>();
        }

        public void addAction(int id, IConstants.BUTTON btn) {
            actions.add(new Action(id, btn));
        }

        public void addMotion(int id, IConstants.BUTTON btn) {
            motions.add(new Motion(id, 0, btn));
        }

        public void addMotion(int id, int last_id, IConstants.BUTTON btn) {
            motions.add(new Motion(id, last_id, btn));
        }
    }

    // действие по кнопке btn
    private static class Action {
        // если id = id виджета, то вызываем на нём же
        int id;
        IConstants.BUTTON btn;

        Action(int id, IConstants.BUTTON btn) {
            this.id = id;
            this.btn = btn;
        }
    }

    // перемещение фокуса на виджет id по кнопке btn
    private static class Motion {
        int id;
        IConstants.BUTTON btn;
        // если id2 == 0, то для всех
        int id2;

        Motion(int id, int id2, IConstants.BUTTON btn) {
            this.id = id;
            this.btn = btn;
            this.id2 = id2;
        }
    }

    // ---------------------------------------------------------------------------------------------

    // запуск с определённого
    public void start(int id) {
        // With no controls registered, nothing happens and the listener gets no focus event.
        if (controls.isEmpty()) return;
        for (Control c : controls) {
            if (c.id == id) {
                currentControl = c;
                idLast = c.id;
                listener.onSetFocus(id);
                return;
            }
        }
        // An unknown id falls back to focusing the first control.
        start();
    }

    // запуск с самого первого
    public void start() {
        if (controls.isEmpty()) return;
        // The previously focused control gets no onKillFocus here.
        currentControl = controls.get(0);
        idLast = currentControl.id;
        listener.onSetFocus(currentControl.id);
    }
}
