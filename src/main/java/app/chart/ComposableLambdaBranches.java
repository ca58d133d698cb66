// app.chart.ComposableLambda's kinds 0 to 3, 5 to 7 (the default) and the two constructors that
// only they use, split out of ComposableLambda.java: they wait (build/left-out.txt group 4) for the
// bodies they call, which are in no file: ComposeUtils.drawJourneySummaryCard (0),
// SpeedometerLayouts.SpeedometerLayout (1, the SpeedView GPS dial's unit; app/ui5/ComposeHelpers.kt's
// SpeedometerLayout is its form), UiHelpers.batteryLevelView (2; UiHelpersParts.kt's
// SportBatteryIndicator is its form, GaugeLayoutParams is SportLayoutParams), ComposeHelpers.
// BaseLayoutSurface (3), ActionButton.Content (5), FieldLayout.Render (6) and ui.gesture.
// SpeedometerComposables.SpeedometerScreen (7), and for ModifierChain, SurfaceStyle and
// app.compose2.ComposableLambda. Kind 4 (the sport gauge's unit) stands in ComposableLambda.java.
    public ComposableLambda(ModifierChain modifierChain, DialLayoutParams dialLayoutParams, SurfaceStyle surfaceStyle, boolean flag, int changed) {
        // This constructor always sets kind 3, which draws BaseLayoutSurface.
        this.kind = 3;
        this.first = modifierChain;
        this.second = dialLayoutParams;
        this.third = surfaceStyle;
        this.flag = flag;
    }

    public ComposableLambda(boolean flag, Object first, Object second, app.compose2.ComposableLambda content, int changed, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = content;
    }

    // invoke(composer, changed):
            case 0: {
                ComposeUtils.drawJourneySummaryCard(((JourneySummary)this.first), ((TrackInfoData)this.second), this.flag, ((NullaryFunction)this.third), ((v_2)composer), Coroutines.changedFlags(3073));
                break;
            }
            case 1: {
                // Only cases 1 and 4 read the incoming changed value. They pass its bit 0 and
                // whether its low two bits differ from 2. Example: changed 3 gives 1 and true, and
                // changed 2 gives 0 and false.
                int bits = (int)(((Integer)changed));
                if((((v_2)composer)).W(bits & 1, (bits & 3) != 2)) {
                    SpeedometerLayouts.SpeedometerLayout(null, ((SpeedViewGpsLayoutParams)this.first), ((SpeedUnit)this.second), ((SpeedometerLayoutType)this.third), this.flag, ((v_2)composer), 0, 1);
                }
                else {
                    ((v_2)composer).Z();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                UiHelpers.batteryLevelView(((ModifierChain)this.first), ((GaugeLayoutParams)this.second), this.flag, ((BatteryViewModel)this.third), ((v_2)composer), Coroutines.changedFlags(1));
                break;
            }
            case 3: {
                ComposeHelpers.BaseLayoutSurface(((ModifierChain)this.first), ((DialLayoutParams)this.second), ((SurfaceStyle)this.third), this.flag, ((v_2)composer), Coroutines.changedFlags(385));
                break;
            }
            case 5: {
                ActionButton.Content(this.flag, ((UnaryFunction)this.first), ((ModifierChain)this.second), ((app.compose2.ComposableLambda)this.third), ((v_2)composer), Coroutines.changedFlags(3121));
                break;
            }
            case 6: {
                FieldLayout.Render(this.flag, ((o0_2)this.first), ((FieldState)this.second), ((app.compose2.ComposableLambda)this.third), ((v_2)composer), Coroutines.changedFlags(1));
                break;
            }
            // Covers kind 7 and any other value not listed, including negative values.
            default: {
                SpeedometerComposables.SpeedometerScreen(((ModifierChain)this.first), ((app.compose2.ComposableLambda)this.second), this.flag, ((LocationSource)this.third), ((v_2)composer), Coroutines.changedFlags(3505));
                break;
            }
