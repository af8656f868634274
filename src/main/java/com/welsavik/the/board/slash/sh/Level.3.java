package com.welsavik.the.board.slash.sh;

import android.graphics.Color;

import java.util.ArrayList;

public class Level {
    /**
     * every level in an static arraylist.
     * */
    private static final ArrayList<Level> levels = new ArrayList<Level>(){
        /**
         * the count of the current level.
         * will be counted up everytime when a level is added.
         * (when adding levels u don't need to add levelID)
         * */
        int count = 1;
        
        @Override
        public boolean add(Level level) {
            level.levelID = count++;
            return super.add(level);
        }
    };

    private static void addLevel9(){
        levels.add(new Level("","",0, 25,
                new Ball[]{new Ball(163,327,3), new Ball(298,509,3),new Ball(300,359,1), new Ball(180,480,1), new Ball(225,390,0), new Ball(273, 450, 2)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(21.920563f,413.30466f), new MyPointF(18.079453f,408.6953f), new MyPointF(24.271687f,403.53513f), new MyPointF(36.383526f,396.46988f), new MyPointF(112.07902f,343.6822f), new MyPointF(160.73723f,296.01697f), new MyPointF(235.60002f,196.2f), new MyPointF(240.40001f,199.8f), new MyPointF(165.26268f,299.98303f), new MyPointF(115.920784f,348.318f), new MyPointF(39.616577f,401.53015f), new MyPointF(27.727892f,408.46524f)),
                        new Figure(Color.RED,
                                new MyPointF(243.40001f,623.80005f), new MyPointF(238.59999f,620.2f), new MyPointF(244.55528f,612.25964f), new MyPointF(294.6583f,538.1072f), new MyPointF(344.01672f,486.73413f), new MyPointF(419.37378f,431.47235f), new MyPointF(444.45386f,417.4275f), new MyPointF(458.37775f,408.47644f), new MyPointF(461.62228f,413.52353f), new MyPointF(447.54575f,422.57275f), new MyPointF(422.626f,436.5278f), new MyPointF(347.98352f,491.2656f), new MyPointF(299.34155f,541.89294f), new MyPointF(249.44403f,615.74133f))}
                ,new Figure(Color.BLUE,
                        new MyPointF(237,198),new MyPointF(304,298),new MyPointF(353,346),new MyPointF(403,380),new MyPointF(453,404),new MyPointF(460,409.5f),new MyPointF(445,420),new MyPointF(420,434),new MyPointF(345,490),new MyPointF(298,539),new MyPointF(247,614),new MyPointF(240.5f,622),new MyPointF(173,533),new MyPointF(98,466),new MyPointF(23,417),new MyPointF(20,412.5f),new MyPointF(26,406),new MyPointF(39,399),new MyPointF(114,346),new MyPointF(163,298)
                )));

        levels.add(new Level("","",0, 30,
                new Ball[]{new Ball(299,281,3),new Ball(222,358,3),new Ball(347,412,1),new Ball(156,226,2)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(164.19617f,131.7512f), new MyPointF(161.80382f,126.24878f), new MyPointF(185.01941f,116.15504f), new MyPointF(212.38515f,109.06021f), new MyPointF(237.67406f,105.01399f), new MyPointF(254.97998f,103.995995f), new MyPointF(277.29138f,105.01014f), new MyPointF(297.53745f,108.04706f), new MyPointF(311.76773f,111.096405f), new MyPointF(331.1296f,117.210686f), new MyPointF(345.273f,124.282394f), new MyPointF(361.20245f,131.25153f), new MyPointF(358.79755f,136.74847f), new MyPointF(342.72696f,129.71759f), new MyPointF(328.87054f,122.78937f), new MyPointF(310.2322f,116.90358f), new MyPointF(296.46286f,113.952995f), new MyPointF(276.70868f,110.98985f), new MyPointF(255.02f,110.00401f), new MyPointF(238.32587f,110.98602f), new MyPointF(213.61465f,114.93982f), new MyPointF(186.9805f,121.84497f)),
                        new Figure(Color.RED,
                                new MyPointF(449.1236f,240.85226f), new MyPointF(454.8764f,239.14774f), new MyPointF(462.91507f,266.2782f), new MyPointF(467.9743f,291.57422f), new MyPointF(470.01f,314.98535f), new MyPointF(467.98874f,341.26172f), new MyPointF(466.9693f,351.45654f), new MyPointF(461.8917f,375.82935f), new MyPointF(454.77347f,395.1499f), new MyPointF(442.6348f,421.45032f), new MyPointF(431.51868f,438.6297f), new MyPointF(426.48126f,435.37018f), new MyPointF(437.36566f,418.54895f), new MyPointF(449.2258f,392.85193f), new MyPointF(456.10843f,374.17065f), new MyPointF(461.03064f,350.54395f), new MyPointF(462.01157f,340.73438f), new MyPointF(463.99f,315.01514f), new MyPointF(462.0257f,292.4253f), new MyPointF(457.08496f,267.7218f)),
                        new Figure(Color.RED,
                                new MyPointF(361.5292f,495.38528f), new MyPointF(364.4708f,500.61472f), new MyPointF(348.30872f,509.70593f), new MyPointF(326.08054f,518.7993f), new MyPointF(314.8354f,522.8884f), new MyPointF(291.46915f,527.9681f), new MyPointF(271.22784f,529.9921f), new MyPointF(251.91252f,531.0088f), new MyPointF(233.58827f,528.9727f), new MyPointF(209.35037f,524.93317f), new MyPointF(191.0384f,519.8465f), new MyPointF(165.77037f,509.7393f), new MyPointF(157.65837f,505.6833f), new MyPointF(160.34167f,500.3167f), new MyPointF(168.22977f,504.2608f), new MyPointF(192.96126f,514.15344f), new MyPointF(210.64992f,519.06696f), new MyPointF(234.41293f,523.02747f), new MyPointF(252.08739f,524.9913f), new MyPointF(270.77206f,524.0078f), new MyPointF(290.53058f,522.032f), new MyPointF(313.16516f,517.1114f), new MyPointF(323.91867f,513.20105f), new MyPointF(345.69202f,504.29373f)),
                        new Figure(Color.RED,
                                new MyPointF(87.42621f,436.23547f), new MyPointF(82.57379f,439.76453f), new MyPointF(74.466225f,428.61658f), new MyPointF(64.27971f,410.28088f), new MyPointF(55.169544f,386.99936f), new MyPointF(49.071705f,367.68948f), new MyPointF(46.02915f,348.41995f), new MyPointF(43,324.18677f), new MyPointF(43,309.8338f), new MyPointF(45.022f,291.6358f), new MyPointF(47.044994f,276.4634f), new MyPointF(50.108902f,263.1865f), new MyPointF(54.164124f,251.02078f), new MyPointF(59.174767f,236.99098f), new MyPointF(64.825226f,239.009f), new MyPointF(59.835842f,252.9793f), new MyPointF(55.89114f,264.81342f), new MyPointF(52.95497f,277.5368f), new MyPointF(50.97806f,292.36353f), new MyPointF(49,310.16614f), new MyPointF(49,323.8132f), new MyPointF(51.970833f,347.5799f), new MyPointF(54.928295f,366.3105f), new MyPointF(60.8304f,385.00055f), new MyPointF(69.720314f,407.71918f), new MyPointF(79.5337f,425.38327f)),
                        new Figure(Color.RED,
                                new MyPointF(257,241), new MyPointF(263,241), new MyPointF(263,399), new MyPointF(257,399)),
                        new Figure(Color.RED,
                                new MyPointF(199,323), new MyPointF(199,317), new MyPointF(319,317), new MyPointF(319,323))},
                new Figure(Color.BLUE,
                        new MyPointF(237,108), new MyPointF(251,107), new MyPointF(276,108), new MyPointF(301,112), new MyPointF(326,119), new MyPointF(351,129), new MyPointF(376,144), new MyPointF(401,165), new MyPointF(423,190), new MyPointF(440,215), new MyPointF(452,240), new MyPointF(460,265), new MyPointF(465,290), new MyPointF(467,315), new MyPointF(461,365), new MyPointF(454,390), new MyPointF(442,415), new MyPointF(427,440), new MyPointF(406,465), new MyPointF(381,487), new MyPointF(356,502), new MyPointF(331,514), new MyPointF(306,522), new MyPointF(256,528), new MyPointF(231,526), new MyPointF(206,521), new MyPointF(181,513), new MyPointF(156,502), new MyPointF(131,486), new MyPointF(106,464), new MyPointF(85,439), new MyPointF(70,414), new MyPointF(59,389), new MyPointF(47,339), new MyPointF(46,314), new MyPointF(48,289), new MyPointF(53,264), new MyPointF(61,239), new MyPointF(73,214), new MyPointF(90,189), new MyPointF(112,164), new MyPointF(137,144), new MyPointF(162,129), new MyPointF(187,119), new MyPointF(212,112)
                        )));

        levels.add(new Level("","",1, 25,
                new Ball[]{new Ball(350,533,3),new Ball(150,255,1), new Ball(86,283,0), new Ball(250,405,0), new Ball(308,464,1)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(421.11475f,584), new MyPointF(424.01184f,590.75305f), new MyPointF(425,598), new MyPointF(424.01184f,605.24695f), new MyPointF(421.11475f,612), new MyPointF(416.5061f,617.799f), new MyPointF(410.5f,622.2487f), new MyPointF(403.50574f,625.0459f), new MyPointF(396,626), new MyPointF(388.49426f,625.0459f), new MyPointF(381.5f,622.2487f), new MyPointF(375.4939f,617.799f), new MyPointF(370.88525f,612), new MyPointF(367.98816f,605.24695f), new MyPointF(367,598), new MyPointF(367.98816f,590.75305f), new MyPointF(370.88525f,584), new MyPointF(375.4939f,578.201f), new MyPointF(381.5f,573.7513f), new MyPointF(388.49426f,570.9541f), new MyPointF(396,570), new MyPointF(403.50574f,570.9541f), new MyPointF(410.5f,573.7513f), new MyPointF(416.5061f,578.201f)),
                        new Figure(Color.RED,
                                new MyPointF(325.38556f,593.32825f), new MyPointF(308.87885f,604.6213f), new MyPointF(140.61534f,358.67114f), new MyPointF(157.12206f,347.37836f))},
                new Figure(Color.BLUE,
                        new MyPointF(378,656), new MyPointF(367,655), new MyPointF(359,654), new MyPointF(165,372), new MyPointF(155,360), new MyPointF(145,352), new MyPointF(136,348), new MyPointF(125,344), new MyPointF(110,340), new MyPointF(88,337), new MyPointF(69,336), new MyPointF(55,335), new MyPointF(46,336), new MyPointF(32,339), new MyPointF(23,339), new MyPointF(9,331), new MyPointF(30,310), new MyPointF(29,301), new MyPointF(24,284), new MyPointF(23,279), new MyPointF(19,260), new MyPointF(20,245), new MyPointF(22,230), new MyPointF(25,217), new MyPointF(35,203), new MyPointF(53,212), new MyPointF(103,236), new MyPointF(160,175), new MyPointF(99,138), new MyPointF(109,128), new MyPointF(121,122), new MyPointF(138,117), new MyPointF(160,113), new MyPointF(184,109), new MyPointF(196,107), new MyPointF(219,108), new MyPointF(237,113), new MyPointF(245,117), new MyPointF(247,129), new MyPointF(245,143), new MyPointF(243,164), new MyPointF(240,180), new MyPointF(238,192), new MyPointF(236,204), new MyPointF(234,218), new MyPointF(233,234), new MyPointF(236,252), new MyPointF(239,270), new MyPointF(242,286), new MyPointF(245,298), new MyPointF(248,304), new MyPointF(457,574), new MyPointF(458,585), new MyPointF(456,594), new MyPointF(454,600), new MyPointF(450,608), new MyPointF(442,619), new MyPointF(434,627), new MyPointF(428,633), new MyPointF(421,639), new MyPointF(411,646), new MyPointF(399,652), new MyPointF(395,653), new MyPointF(387,655)
                        )));

        levels.add(new Level("","",0, 30,
                new Ball[]{new Ball(252,627,1),new Ball(413,161,3),new Ball(255,231,4),new Ball(127,147,0)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(218,223), new MyPointF(206,223), new MyPointF(199,214), new MyPointF(189,205), new MyPointF(179,189), new MyPointF(161,179), new MyPointF(143,175), new MyPointF(122,176), new MyPointF(107,178), new MyPointF(86,183), new MyPointF(65,191), new MyPointF(49,200), new MyPointF(37,211), new MyPointF(30,218), new MyPointF(21,221), new MyPointF(12,218), new MyPointF(10,213), new MyPointF(13,205), new MyPointF(24,188), new MyPointF(34,175), new MyPointF(45,163), new MyPointF(59,150), new MyPointF(75,137), new MyPointF(87,129), new MyPointF(98,123), new MyPointF(114,116), new MyPointF(130,111), new MyPointF(154,106), new MyPointF(183,104), new MyPointF(220,104), new MyPointF(244,104), new MyPointF(272,104), new MyPointF(299,105), new MyPointF(325,107), new MyPointF(346,112), new MyPointF(366,118), new MyPointF(380,121), new MyPointF(388,114), new MyPointF(400,106), new MyPointF(418,103), new MyPointF(431,104), new MyPointF(447,112), new MyPointF(456,123), new MyPointF(458,144), new MyPointF(459,156), new MyPointF(459,189), new MyPointF(451,206), new MyPointF(442,214), new MyPointF(436,217), new MyPointF(422,220), new MyPointF(404,218), new MyPointF(389,210), new MyPointF(383,203), new MyPointF(380,196), new MyPointF(375,189), new MyPointF(347,189), new MyPointF(338,194), new MyPointF(330,203), new MyPointF(323,210), new MyPointF(316,214), new MyPointF(301,222), new MyPointF(292,221), new MyPointF(293,213), new MyPointF(308,207), new MyPointF(320,200), new MyPointF(330,189), new MyPointF(344,180), new MyPointF(358,179), new MyPointF(374,179), new MyPointF(387,184), new MyPointF(401,206), new MyPointF(421,211), new MyPointF(440,204), new MyPointF(449,189), new MyPointF(450,157), new MyPointF(449,135), new MyPointF(447,127), new MyPointF(440,119), new MyPointF(426,113), new MyPointF(411,113), new MyPointF(401,116), new MyPointF(389,127), new MyPointF(386,129), new MyPointF(380,129), new MyPointF(357,126), new MyPointF(334,119), new MyPointF(320,116), new MyPointF(288,113), new MyPointF(264,113), new MyPointF(237,113), new MyPointF(212,112), new MyPointF(185,112), new MyPointF(156,115), new MyPointF(129,121), new MyPointF(106,130), new MyPointF(83,143), new MyPointF(66,156), new MyPointF(47,174), new MyPointF(41,194), new MyPointF(34,200), new MyPointF(52,187), new MyPointF(66,180), new MyPointF(86,173), new MyPointF(115,167), new MyPointF(132,166), new MyPointF(151,167), new MyPointF(169,171), new MyPointF(182,178), new MyPointF(193,192), new MyPointF(207,207), new MyPointF(217,213)),
                        new Figure(Color.RED,
                                new MyPointF(181,559), new MyPointF(193,560), new MyPointF(194,676), new MyPointF(208,688), new MyPointF(225,691), new MyPointF(264,691), new MyPointF(298,689), new MyPointF(316,681), new MyPointF(325,663), new MyPointF(323,604), new MyPointF(322,560), new MyPointF(331,559), new MyPointF(331,583), new MyPointF(332,606), new MyPointF(333,633), new MyPointF(334,670), new MyPointF(330,679), new MyPointF(318,691), new MyPointF(301,698), new MyPointF(239,700), new MyPointF(212,699), new MyPointF(197,694), new MyPointF(184,679), new MyPointF(183,658), new MyPointF(179,622))},
                new Figure(Color.BLUE,
                        new MyPointF(196,212), new MyPointF(182,193), new MyPointF(161,179), new MyPointF(138,175), new MyPointF(114,177), new MyPointF(90,182), new MyPointF(67,190), new MyPointF(46,202), new MyPointF(33,216), new MyPointF(17,221), new MyPointF(11,216), new MyPointF(12,207), new MyPointF(21,193), new MyPointF(33,177), new MyPointF(44,164), new MyPointF(56,152), new MyPointF(74,138), new MyPointF(94,126), new MyPointF(111,117), new MyPointF(138,109), new MyPointF(171,104), new MyPointF(207,104), new MyPointF(254,104), new MyPointF(285,104), new MyPointF(315,106), new MyPointF(343,112), new MyPointF(382,121), new MyPointF(383,120), new MyPointF(394,110), new MyPointF(400,106), new MyPointF(410,104), new MyPointF(424,103), new MyPointF(437,106), new MyPointF(446,111), new MyPointF(457,125), new MyPointF(457,197), new MyPointF(448,209), new MyPointF(440,215), new MyPointF(422,220), new MyPointF(409,219), new MyPointF(401,217), new MyPointF(392,212), new MyPointF(386,207), new MyPointF(380,194), new MyPointF(370,188), new MyPointF(356,188), new MyPointF(344,190), new MyPointF(333,200), new MyPointF(319,212), new MyPointF(301,223), new MyPointF(301,363), new MyPointF(305,371), new MyPointF(321,384), new MyPointF(325,396), new MyPointF(328,494), new MyPointF(334,670), new MyPointF(332,675), new MyPointF(322,688), new MyPointF(302,698), new MyPointF(221,700), new MyPointF(207,698), new MyPointF(197,694), new MyPointF(190,688), new MyPointF(183,674), new MyPointF(185,529), new MyPointF(188,391), new MyPointF(195,380), new MyPointF(209,370), new MyPointF(210,223)
                        )));
        levels.add(new Level("","",0, 30,
                new Ball[]{new Ball(132,292,3), new Ball(263,263,4), new Ball(257,348,0),new Ball(123,234,0),new Ball(119,340,1)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(68.874084f,414.3426f), new MyPointF(65.125916f,409.65738f), new MyPointF(75.518166f,401.3436f), new MyPointF(90.167244f,396.11182f), new MyPointF(99.40546f,394.0589f), new MyPointF(110.59473f,392.0245f), new MyPointF(121.863556f,391.00003f), new MyPointF(131.10051f,391), new MyPointF(146.34674f,392.01642f), new MyPointF(158.58443f,394.05603f), new MyPointF(171.81348f,397.10892f), new MyPointF(181.28737f,400.26688f), new MyPointF(189.80411f,405.58978f), new MyPointF(198.9931f,413.7578f), new MyPointF(195.0069f,418.24225f), new MyPointF(186.19565f,410.40997f), new MyPointF(178.71269f,405.7332f), new MyPointF(170.18655f,402.89114f), new MyPointF(157.41566f,399.944f), new MyPointF(145.65247f,397.9835f), new MyPointF(130.90047f,397), new MyPointF(122.13589f,397.00003f), new MyPointF(111.404396f,397.97565f), new MyPointF(100.5933f,399.94128f), new MyPointF(91.83344f,401.88788f), new MyPointF(78.48206f,406.65622f)),
                        new Figure(Color.RED,
                                new MyPointF(200.30463f,417.92053f), new MyPointF(195.69531f,414.0794f), new MyPointF(201.03285f,407.67444f), new MyPointF(213.75658f,400.2522f), new MyPointF(223.1862f,397.109f), new MyPointF(236.41483f,394.05624f), new MyPointF(248.75179f,392.00003f), new MyPointF(259.9996f,392), new MyPointF(275.1069f,392), new MyPointF(289.52466f,393.02985f), new MyPointF(304.01785f,397.17075f), new MyPointF(320.44458f,404.35742f), new MyPointF(329.6641f,410.50385f), new MyPointF(326.33588f,415.49612f), new MyPointF(317.55576f,409.6427f), new MyPointF(301.98215f,402.82922f), new MyPointF(288.47534f,398.97015f), new MyPointF(274.89328f,398), new MyPointF(259.9996f,398), new MyPointF(249.24818f,398.00003f), new MyPointF(237.58466f,399.944f), new MyPointF(224.81316f,402.89127f), new MyPointF(216.2431f,405.74792f), new MyPointF(204.96704f,412.32568f)),
                        new Figure(Color.RED,
                                new MyPointF(195.0092f,210.23459f), new MyPointF(200.99083f,209.76544f), new MyPointF(201.99083f,260.76544f), new MyPointF(195,260)),
                        new Figure(Color.RED,
                                new MyPointF(199.99945f,416.05658f), new MyPointF(194.00052f,415.9434f), new MyPointF(194.00052f,362.9434f), new MyPointF(199.99945f,363.05658f)),
                        new Figure(Color.RED,
                                new MyPointF(325,218), new MyPointF(331,218), new MyPointF(331,327), new MyPointF(325,327)),
                        new Figure(Color.RED,
                                new MyPointF(62,315), new MyPointF(68,315), new MyPointF(68, 411), new MyPointF(61.999996f,411))}
                , new Figure(Color.BLUE,
                        new MyPointF(212,200), new MyPointF(247,191), new MyPointF(272,191), new MyPointF(297,194), new MyPointF(319,202), new MyPointF(322,205), new MyPointF(328,214), new MyPointF(328,405), new MyPointF(327,411.5f), new MyPointF(310,402), new MyPointF(285,396), new MyPointF(260,395), new MyPointF(235,397), new MyPointF(210,405), new MyPointF(197,416), new MyPointF(188,408), new MyPointF(163,397), new MyPointF(138,394), new MyPointF(113,395), new MyPointF(88,399), new MyPointF(66.5f,410.5f), new MyPointF(65,411), new MyPointF(65,212), new MyPointF(66,211), new MyPointF(67,207), new MyPointF(88,195), new MyPointF(113,190), new MyPointF(138,190), new MyPointF(163,193), new MyPointF(188,204), new MyPointF(194,210), new MyPointF(200,210))));
        levels.add(new Level("","",0, 25,
                new Ball[]{new Ball(162,221,0), new Ball(245,300, 3), new Ball(236,460,3), new Ball(178,527, 2), new Ball(287,555,1)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(90.98994f,402), new MyPointF(91.01007f,396.00003f), new MyPointF(389.0101f,397.00003f), new MyPointF(388.98996f,403)),
                        new Figure(Color.RED,
                                new MyPointF(89,219), new MyPointF(95,219), new MyPointF(95,279), new MyPointF(89,279)),
                        new Figure(Color.RED,
                                new MyPointF(387,219), new MyPointF(393,219), new MyPointF(393,283), new MyPointF(387,283)),
                        new Figure(Color.RED,
                                new MyPointF(150.65834f,123.68327f), new MyPointF(153.34163f,118.31671f), new MyPointF(201.34164f,142.31671f), new MyPointF(198.65836f,147.68329f)),
                        new Figure(Color.RED,
                                new MyPointF(328.6336f,119.329254f), new MyPointF(331.36646f,124.670746f), new MyPointF(288.36646f,146.67075f), new MyPointF(285.6336f,141.32925f)),
                        new Figure(Color.RED,
                                new MyPointF(87,480), new MyPointF(93,480), new MyPointF(93,531), new MyPointF(87,531)),
                        new Figure(Color.RED,
                                new MyPointF(386,481), new MyPointF(392,481), new MyPointF(392, 532), new MyPointF(386,532)),
                        new Figure(Color.RED,
                                new MyPointF(125.63031f,633.66907f), new MyPointF(128.36964f,628.33093f), new MyPointF(204.36964f,667.33093f), new MyPointF(201.63031f,672.66907f)),
                        new Figure(Color.RED,
                                new MyPointF(352.58002f,627.3573f), new MyPointF(355.41992f,632.64264f), new MyPointF(288.41995f,668.6427f), new MyPointF(285.58005f,663.35736f))},
                new Figure(Color.BLUE,
                        new MyPointF(237,164), new MyPointF(243,166), new MyPointF(372,100), new MyPointF(390,93), new MyPointF(389,612), new MyPointF(239,686), new MyPointF(226,681), new MyPointF(90,612), new MyPointF(93,93), new MyPointF(112,100))));
        levels.add(new Level("","",0, 30,
                new Ball[]{new Ball(235,429,1), new Ball(118,388,0), new Ball(233,298,0), new Ball(364,390,0), new Ball(316,536,0), new Ball(157,523,0)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(148.43866f,331.05298f), new MyPointF(149.56134f,336.94702f), new MyPointF(23.561333f,360.94702f), new MyPointF(22.43866f,355.05298f)),
                        new Figure(Color.RED,
                                new MyPointF(104.983536f,620.3141f), new MyPointF(99.016495f,619.686f), new MyPointF(115.01648f,467.68594f), new MyPointF(120.98352f,468.31406f)),
                        new Figure(Color.RED,
                                new MyPointF(377.22772f,619.26276f), new MyPointF(374.77222f,624.73724f), new MyPointF(238.77226f,563.73724f), new MyPointF(241.22775f,558.2627f)),
                        new Figure(Color.RED,
                                new MyPointF(370.30975f,473.9144f), new MyPointF(365.69025f,470.0856f), new MyPointF(457.69022f,359.0856f), new MyPointF(462.30975f,362.9144f)),
                        new Figure(Color.RED,
                                new MyPointF(321.58118f,327.47113f), new MyPointF(316.4188f,330.52887f), new MyPointF(239.4188f,200.52887f), new MyPointF(244.58118f,197.47113f))},
                  new Figure(Color.BLUE,
                          new MyPointF(238,200), new MyPointF(242,200), new MyPointF(319.5f,329), new MyPointF(322,330), new MyPointF(447,356), new MyPointF(459.5f,360.5f), new MyPointF(452,372), new MyPointF(368,472), new MyPointF(377,621), new MyPointF(376,622), new MyPointF(370,621), new MyPointF(251,566), new MyPointF(242,561), new MyPointF(237,561), new MyPointF(104,621.5f), new MyPointF(102,620), new MyPointF(119,469), new MyPointF(20.5f,361), new MyPointF(34,356), new MyPointF(150,334))));
        levels.add(new Level("","",0, 30,
                new Ball[]{new Ball(118,422,3),new Ball(363,420,3),new Ball(312, 336, 1), new Ball(326, 473, 0), new Ball(185, 342, 2), new Ball(173, 464, 4)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(235.00006f,164.01215f), new MyPointF(241,163.98785f), new MyPointF(242.99998f, 657.98785f), new MyPointF(237.00005f,658.01215f)),
                        new Figure(Color.RED,
                                new MyPointF(45.455994f,339.41003f), new MyPointF(50.54399f,342.59003f), new MyPointF(35.7239f,366.3022f), new MyPointF(26.932291f,391.7002f), new MyPointF(23.991158f,413.2685f), new MyPointF(23.005663f,435.93494f), new MyPointF(24.960125f,458.41125f), new MyPointF(30.751387f,476.75027f), new MyPointF(44.307602f,499.02124f), new MyPointF(62.724243f,514.52997f), new MyPointF(69.488434f,518.39526f), new MyPointF(66.511566f,523.60474f), new MyPointF(59.275494f,519.4697f), new MyPointF(39.692383f,502.9787f), new MyPointF(25.248602f,479.24963f), new MyPointF(19.039867f,459.58862f), new MyPointF(16.994339f,436.06506f), new MyPointF(18.008835f,412.73157f), new MyPointF(21.067701f,390.2999f), new MyPointF(30.276047f,363.698f)),
                        new Figure(Color.RED,
                                new MyPointF(429.48132f,343.62976f), new MyPointF(434.51874f,340.37024f), new MyPointF(445.63657f,357.55237f), new MyPointF(456.86264f,382.04553f), new MyPointF(461.98395f,405.60376f), new MyPointF(463.00003f,425.92578f), new MyPointF(463.00003f,443.22363f), new MyPointF(459.92822f,463.70215f), new MyPointF(454.7616f,479.20215f), new MyPointF(448.54663f,490.59625f), new MyPointF(443.36462f,497.85107f), new MyPointF(437.27774f,504.9524f), new MyPointF(432.72223f,501.0476f), new MyPointF(438.63644f,494.14777f), new MyPointF(443.45322f,487.4043f), new MyPointF(449.2383f,476.79822f), new MyPointF(454.07175f,462.29785f), new MyPointF(457.00003f,442.77612f), new MyPointF(457.00003f,426.07422f), new MyPointF(456.01617f,406.3966f), new MyPointF(451.1376f,383.95496f), new MyPointF(440.36328f,360.4474f))}
                    ,new Figure(Color.BLUE,
                        new MyPointF(238,165), new MyPointF(245,171), new MyPointF(265,196), new MyPointF(415,323), new MyPointF(436,348), new MyPointF(450,373), new MyPointF(457,398), new MyPointF(460,423), new MyPointF(459,448), new MyPointF(454,473), new MyPointF(440,498), new MyPointF(415,519), new MyPointF(390,529), new MyPointF(365,534), new MyPointF(340,535), new MyPointF(315,531), new MyPointF(290,521), new MyPointF(260,496), new MyPointF(260,513), new MyPointF(267,563), new MyPointF(274,588), new MyPointF(287,613), new MyPointF(310,635), new MyPointF(335,649), new MyPointF(356.5f,656.5f), new MyPointF(360,657), new MyPointF(135,658), new MyPointF(123,656.5f), new MyPointF(128,654), new MyPointF(153,645), new MyPointF(178,629), new MyPointF(198,604), new MyPointF(209,579), new MyPointF(220,504), new MyPointF(219.5f,496), new MyPointF(208,507), new MyPointF(183,525), new MyPointF(158,532), new MyPointF(133,535), new MyPointF(108,533), new MyPointF(83,527), new MyPointF(58,514), new MyPointF(36,491), new MyPointF(24,466), new MyPointF(20,441), new MyPointF(20,416), new MyPointF(24,391), new MyPointF(33,366), new MyPointF(48,341), new MyPointF(70,317), new MyPointF(170,237), new MyPointF(219,190))));
        levels.add(new Level("","",0, 25,
                new Ball[]{new Ball(269,196,1), new Ball(150,461,3), new Ball(92,378,0), new Ball(244,357,0), new Ball(245,170,0)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(146,366), new MyPointF(82,512), new MyPointF(80,503)),
                        new Figure(Color.RED,
                                new MyPointF(214,390), new MyPointF(183,533), new MyPointF(175,538)),
                        new Figure(Color.RED,
                                new MyPointF(181,269), new MyPointF(243,270), new MyPointF(167,278))},
                new Figure(Color.BLUE,
                        new MyPointF(213,197), new MyPointF(184,117), new MyPointF(258,134), new MyPointF(313,77), new MyPointF(322,167), new MyPointF(383,206), new MyPointF(314,243), new MyPointF(298,324), new MyPointF(281,301), new MyPointF(251,489), new MyPointF(118,572), new MyPointF(37,427), new MyPointF(64,374), new MyPointF(100,320), new MyPointF(140,270), new MyPointF(194,215), new MyPointF(177,269))));
        levels.add(new Level("","",1, 25,
                new Ball[]{new Ball(76,215,0), new Ball(93,306,3), new Ball(177,391,1),new Ball(282,466,3), new Ball(389,460,0)},
                new Figure[]{new Figure(Color.RED,
                        new MyPointF(130,270), new MyPointF(310,420), new MyPointF(290,430), new MyPointF(125,291)),
                        new Figure(Color.RED,
                                new MyPointF(155.00749f,237.16618f), new MyPointF(111.909805f,111.34256f), new MyPointF(127.99251f,105.83382f), new MyPointF(171.0902f,231.65741f)),
                        new Figure(Color.RED,
                                new MyPointF(333.01886f,409.62802f), new MyPointF(331.49103f,392.69684f), new MyPointF(456.98105f,381.37213f), new MyPointF(458.50903f,398.3033f))},
                new Figure(Color.BLUE,
                        new MyPointF(396,390), new MyPointF(452,387), new MyPointF(460,390), new MyPointF(464,399), new MyPointF(466,418), new MyPointF(466,431), new MyPointF(465,442), new MyPointF(461,459), new MyPointF(454,476), new MyPointF(447,488), new MyPointF(438,500), new MyPointF(431,507), new MyPointF(417,521), new MyPointF(408,528), new MyPointF(399,533), new MyPointF(385,537), new MyPointF(371,537), new MyPointF(358,536), new MyPointF(343,532), new MyPointF(329,528), new MyPointF(308,521), new MyPointF(295,516), new MyPointF(280,510), new MyPointF(264,503), new MyPointF(246,494), new MyPointF(229,485), new MyPointF(213,475), new MyPointF(199,466), new MyPointF(186,457), new MyPointF(173,447), new MyPointF(163,439), new MyPointF(146,424), new MyPointF(136,415), new MyPointF(124,403), new MyPointF(113,390), new MyPointF(99,374), new MyPointF(90,362), new MyPointF(78,346), new MyPointF(66,329), new MyPointF(58,316), new MyPointF(50,303), new MyPointF(43,290), new MyPointF(35,275), new MyPointF(28,260), new MyPointF(22,247), new MyPointF(18,231), new MyPointF(18,227), new MyPointF(17,211), new MyPointF(19,202), new MyPointF(22,194), new MyPointF(28,181), new MyPointF(37,165), new MyPointF(47,151), new MyPointF(58,140), new MyPointF(74,127), new MyPointF(89,118), new MyPointF(106,111), new MyPointF(114,108), new MyPointF(120,110), new MyPointF(126,118), new MyPointF(131,130), new MyPointF(165,231), new MyPointF(164,241), new MyPointF(158,245), new MyPointF(125,262), new MyPointF(119,271), new MyPointF(120,275), new MyPointF(130,285), new MyPointF(257,393), new MyPointF(294,423), new MyPointF(310,435), new MyPointF(316,438), new MyPointF(320,437), new MyPointF(325,432), new MyPointF(327,422), new MyPointF(327,414), new MyPointF(330,403), new MyPointF(333,398), new MyPointF(344,396))));
    }
}
