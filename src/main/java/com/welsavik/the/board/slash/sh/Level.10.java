package com.welsavik.the.board.slash.sh;

import android.graphics.Color;

import java.util.ArrayList;

public class Level {

    // Assigns each added level the next sequential ID, starting at 1.
    private static final ArrayList<Level> levels = new ArrayList<Level>() {
        int count = 1;
        @Override
        public boolean add(Level l) {
            l.levelID = count++;
            return super.add(l);
        }
    };


    private static void addLevel1() {
        levels.add(new Level("", "", 0, 20,

                new Ball[]{new Ball(250f, 205f, 0), new Ball(246f, 432f, 3), new Ball(227f, 598f, 0),}, new Figure[]{},
                new Figure(Color.BLUE,
                new MyPointF(285, 689), new MyPointF(175, 689), new MyPointF(51, 690)
                , new MyPointF(43, 682), new MyPointF(41, 677), new MyPointF(40, 647)
                , new MyPointF(42, 641), new MyPointF(52, 633), new MyPointF(66, 633)
                , new MyPointF(73, 632), new MyPointF(71, 629), new MyPointF(67, 620)
                , new MyPointF(68, 565), new MyPointF(72, 555), new MyPointF(78, 552)
                , new MyPointF(100, 550), new MyPointF(96, 546), new MyPointF(95, 536)
                , new MyPointF(98, 529), new MyPointF(108, 524), new MyPointF(123, 524)
                , new MyPointF(153, 390), new MyPointF(106, 390), new MyPointF(99, 386)
                , new MyPointF(95, 378), new MyPointF(96, 370), new MyPointF(102, 363)
                , new MyPointF(113, 361), new MyPointF(164, 361), new MyPointF(158, 354)
                , new MyPointF(149, 344), new MyPointF(144, 337), new MyPointF(138, 327)
                , new MyPointF(133, 317), new MyPointF(129, 307), new MyPointF(125, 292)
                , new MyPointF(123, 280), new MyPointF(122, 268), new MyPointF(123, 253)
                , new MyPointF(125, 240), new MyPointF(131, 220), new MyPointF(138, 206)
                , new MyPointF(148, 191), new MyPointF(164, 174), new MyPointF(174, 166)
                , new MyPointF(189, 157), new MyPointF(200, 152), new MyPointF(217, 147)
                , new MyPointF(233, 144), new MyPointF(240, 144), new MyPointF(262, 145)
                , new MyPointF(273, 147), new MyPointF(289, 152), new MyPointF(297, 155)
                , new MyPointF(306, 160), new MyPointF(317, 167), new MyPointF(327, 175)
                , new MyPointF(335, 183), new MyPointF(345, 195), new MyPointF(354, 209)
                , new MyPointF(359, 220), new MyPointF(362, 228), new MyPointF(366, 243)
                , new MyPointF(368, 259), new MyPointF(368, 275), new MyPointF(367, 286)
                , new MyPointF(363, 303), new MyPointF(359, 314), new MyPointF(351, 330)
                , new MyPointF(341, 344), new MyPointF(326, 361), new MyPointF(336, 361)
                , new MyPointF(346, 361), new MyPointF(373, 361), new MyPointF(389, 363)
                , new MyPointF(395, 369), new MyPointF(396, 377), new MyPointF(393, 384)
                , new MyPointF(385, 390), new MyPointF(375, 390), new MyPointF(332, 391)
                , new MyPointF(360, 524), new MyPointF(372, 524), new MyPointF(381, 524)
                , new MyPointF(389, 526), new MyPointF(394, 530), new MyPointF(396, 538)
                , new MyPointF(390, 551), new MyPointF(400, 551), new MyPointF(409, 551)
                , new MyPointF(417, 553), new MyPointF(422, 559), new MyPointF(423, 567)
                , new MyPointF(423, 623), new MyPointF(418, 633), new MyPointF(426, 633)
                , new MyPointF(436, 633), new MyPointF(447, 639), new MyPointF(450, 649)
                , new MyPointF(450, 679), new MyPointF(443, 687), new MyPointF(432, 689)
                , new MyPointF(372, 689)
        )));


        levels.add(new Level("", "", 0, 25,

                new Ball[]{new Ball(193f, 347f, 3), new Ball(111f, 473f, 2), new Ball(301f, 442f, 0)
                },
                new Figure[]{},
                new Figure(Color.BLUE,
                new MyPointF(131, 554),
                new MyPointF(121, 573),
                new MyPointF(108, 596),
                new MyPointF(103, 598),
                new MyPointF(94, 597),
                new MyPointF(88, 593),
                new MyPointF(80, 588),
                new MyPointF(75, 584),
                new MyPointF(67, 571),
                new MyPointF(62, 559),
                new MyPointF(51, 554),
                new MyPointF(44, 550),
                new MyPointF(38, 544),
                new MyPointF(34, 528),
                new MyPointF(34, 518),
                new MyPointF(27, 511),
                new MyPointF(22, 505),
                new MyPointF(18, 492),
                new MyPointF(18, 485),
                new MyPointF(23, 473),
                new MyPointF(26, 469),
                new MyPointF(23, 464),
                new MyPointF(19, 457),
                new MyPointF(17, 447),
                new MyPointF(16, 439),
                new MyPointF(19, 429),
                new MyPointF(28, 421),
                new MyPointF(29, 416),
                new MyPointF(29, 407),
                new MyPointF(31, 399),
                new MyPointF(36, 391),
                new MyPointF(41, 386),
                new MyPointF(47, 388),
                new MyPointF(57, 394),
                new MyPointF(71, 401),
                new MyPointF(79, 406),
                new MyPointF(98, 416),
                new MyPointF(109, 420),
                new MyPointF(125, 424),
                new MyPointF(136, 425),
                new MyPointF(152, 426),
                new MyPointF(168, 425),
                new MyPointF(178, 420),
                new MyPointF(185, 416),
                new MyPointF(179, 410),
                new MyPointF(165, 400),
                new MyPointF(154, 392),
                new MyPointF(146, 385),
                new MyPointF(136, 375),
                new MyPointF(128, 364),
                new MyPointF(118, 347),
                new MyPointF(112, 334),
                new MyPointF(105, 318),
                new MyPointF(101, 307),
                new MyPointF(98, 296),
                new MyPointF(95, 283),
                new MyPointF(93, 271),
                new MyPointF(91, 257),
                new MyPointF(90, 246),
                new MyPointF(88, 234),
                new MyPointF(86, 225),
                new MyPointF(95, 225),
                new MyPointF(105, 230),
                new MyPointF(120, 236),
                new MyPointF(136, 242),
                new MyPointF(155, 248),
                new MyPointF(168, 251),
                new MyPointF(184, 257),
                new MyPointF(200, 262),
                new MyPointF(213, 266),
                new MyPointF(231, 274),
                new MyPointF(244, 282),
                new MyPointF(252, 289),
                new MyPointF(258, 298),
                new MyPointF(264, 309),
                new MyPointF(273, 328),
                new MyPointF(279, 337),
                new MyPointF(288, 345),
                new MyPointF(298, 351),
                new MyPointF(306, 355),
                new MyPointF(316, 355),
                new MyPointF(326, 353),
                new MyPointF(343, 341),
                new MyPointF(350, 335),
                new MyPointF(355, 330),
                new MyPointF(365, 321),
                new MyPointF(374, 313),
                new MyPointF(382, 308),
                new MyPointF(394, 304),
                new MyPointF(406, 305),
                new MyPointF(418, 308),
                new MyPointF(424, 311),
                new MyPointF(433, 321),
                new MyPointF(439, 330),
                new MyPointF(445, 337),
                new MyPointF(452, 344),
                new MyPointF(459, 349),
                new MyPointF(464, 354),
                new MyPointF(463, 357),
                new MyPointF(454, 357),
                new MyPointF(436, 356),
                new MyPointF(424, 357),
                new MyPointF(421, 358),
                new MyPointF(408, 366),
                new MyPointF(403, 375),
                new MyPointF(400, 381),
                new MyPointF(396, 393),
                new MyPointF(393, 403),
                new MyPointF(390, 414),
                new MyPointF(388, 422),
                new MyPointF(385, 432),
                new MyPointF(382, 441),
                new MyPointF(379, 448),
                new MyPointF(375, 458),
                new MyPointF(367, 474),
                new MyPointF(363, 481),
                new MyPointF(358, 488),
                new MyPointF(352, 496),
                new MyPointF(346, 502),
                new MyPointF(343, 505),
                new MyPointF(334, 512),
                new MyPointF(321, 519),
                new MyPointF(309, 524),
                new MyPointF(302, 526),
                new MyPointF(292, 528),
                new MyPointF(275, 529),
                new MyPointF(267, 529),
                new MyPointF(256, 529),
                new MyPointF(246, 527),
                new MyPointF(237, 525),
                new MyPointF(224, 520),
                new MyPointF(208, 515),
                new MyPointF(198, 512),
                new MyPointF(189, 511),
                new MyPointF(180, 510),
                new MyPointF(175, 510),
                new MyPointF(162, 512),
                new MyPointF(157, 515),
                new MyPointF(153, 519),
                new MyPointF(144, 530)
        )));


        levels.add(new Level("", "", 0, 23,

                new Ball[]{new Ball(248f, 384f, 4), new Ball(313f, 621f, 0), new Ball(201f, 576f, 4), new Ball(241f, 232f, 3)
                },
                new Figure[]{},
                new Figure(Color.BLUE,
                new MyPointF(187, 692),
                new MyPointF(134, 692),
                new MyPointF(82, 692),
                new MyPointF(75, 687),
                new MyPointF(72, 675),
                new MyPointF(73, 652),
                new MyPointF(78, 646),
                new MyPointF(99, 644),
                new MyPointF(97, 640),
                new MyPointF(95, 588),
                new MyPointF(98, 580),
                new MyPointF(106, 576),
                new MyPointF(123, 575),
                new MyPointF(121, 572),
                new MyPointF(118, 564),
                new MyPointF(121, 557),
                new MyPointF(130, 553),
                new MyPointF(141, 553),
                new MyPointF(171, 327),
                new MyPointF(126, 324),
                new MyPointF(118, 316),
                new MyPointF(118, 291),
                new MyPointF(120, 283),
                new MyPointF(125, 278),
                new MyPointF(119, 272),
                new MyPointF(118, 261),
                new MyPointF(118, 151),
                new MyPointF(122, 143),
                new MyPointF(132, 140),
                new MyPointF(180, 141),
                new MyPointF(186, 146),
                new MyPointF(189, 153),
                new MyPointF(190, 186),
                new MyPointF(210, 185),
                new MyPointF(210, 148),
                new MyPointF(216, 142),
                new MyPointF(231, 140),
                new MyPointF(271, 141),
                new MyPointF(279, 147),
                new MyPointF(283, 186),
                new MyPointF(296, 186),
                new MyPointF(301, 185),
                new MyPointF(301, 157),
                new MyPointF(303, 146),
                new MyPointF(311, 141),
                new MyPointF(338, 140),
                new MyPointF(366, 142),
                new MyPointF(371, 148),
                new MyPointF(372, 159),
                new MyPointF(372, 270),
                new MyPointF(369, 275),
                new MyPointF(366, 280),
                new MyPointF(371, 284),
                new MyPointF(372, 294),
                new MyPointF(372, 315),
                new MyPointF(369, 321),
                new MyPointF(357, 325),
                new MyPointF(317, 326),
                new MyPointF(347, 553),
                new MyPointF(356, 553),
                new MyPointF(366, 555),
                new MyPointF(370, 558),
                new MyPointF(372, 565),
                new MyPointF(369, 576),
                new MyPointF(375, 576),
                new MyPointF(384, 576),
                new MyPointF(393, 580),
                new MyPointF(395, 587),
                new MyPointF(395, 637),
                new MyPointF(392, 644),
                new MyPointF(402, 644),
                new MyPointF(409, 645),
                new MyPointF(415, 649),
                new MyPointF(418, 659),
                new MyPointF(418, 666),
                new MyPointF(417, 684),
                new MyPointF(414, 689),
                new MyPointF(406, 692),
                new MyPointF(271, 692)
        )));


        levels.add(new Level("", "", 0, 20,

                new Ball[]{new Ball(221f, 344f, 0), new Ball(272f, 498f, 0), new Ball(157f, 453f, 3), new Ball(276f, 434f, 3)
                },
                new Figure[]{},
                new Figure(Color.BLUE,
				new MyPointF(146, 212), new MyPointF(317, 209), new MyPointF(329, 200),
				new MyPointF(351, 180), new MyPointF(355, 178.5f), new MyPointF(354, 198), 
				new MyPointF(338, 222), new MyPointF(316, 245), new MyPointF(293, 264),
				new MyPointF(267, 263), new MyPointF(217, 254), new MyPointF(177, 255),
				new MyPointF(170, 265), new MyPointF(162, 280), new MyPointF(172, 281),
				new MyPointF(370, 282.5f), new MyPointF(371, 283), new MyPointF(313, 402),
				new MyPointF(317, 405), new MyPointF(319, 405), new MyPointF(343, 387),
				new MyPointF(344, 388), new MyPointF(359, 409), new MyPointF(355, 412),
				new MyPointF(353, 414), new MyPointF(336, 427), new MyPointF(339, 433),
				new MyPointF(342.5f, 435.5f), new MyPointF(361, 426), new MyPointF(364, 429),
				new MyPointF(374, 449), new MyPointF(351, 463), new MyPointF(352, 470),
				new MyPointF(354, 476), new MyPointF(373, 474), new MyPointF(380, 472),
				new MyPointF(380, 490), new MyPointF(379, 498), new MyPointF(375, 500),
				new MyPointF(353, 502), new MyPointF(352, 507), new MyPointF(350, 513),
				new MyPointF(355, 516), new MyPointF(356, 517), new MyPointF(377, 526),
				new MyPointF(375, 529), new MyPointF(366, 550), new MyPointF(340, 539),
				new MyPointF(332, 550), new MyPointF(349, 563), new MyPointF(352, 566),
				new MyPointF(336, 587), new MyPointF(317, 572), new MyPointF(312, 570),
				new MyPointF(308, 574), new MyPointF(299, 580), new MyPointF(316, 597),
				new MyPointF(295, 612), new MyPointF(271.5f, 591), new MyPointF(270, 591),
				new MyPointF(252, 596), new MyPointF(252, 622), new MyPointF(246, 623),
				new MyPointF(226, 623), new MyPointF(225, 618), new MyPointF(225, 596),
				new MyPointF(220, 593.5f), new MyPointF(210, 592), new MyPointF(206, 595),
				new MyPointF(186, 614), new MyPointF(181, 612), new MyPointF(174, 606),
				new MyPointF(165, 600), new MyPointF(180, 585), new MyPointF(181.5f, 582.5f),
				new MyPointF(169.5f, 572.5f), new MyPointF(161, 577), new MyPointF(145, 589),
				new MyPointF(129, 568), new MyPointF(149, 552), new MyPointF(141, 541),
				new MyPointF(115, 552), new MyPointF(104, 528), new MyPointF(130, 516),
				new MyPointF(129, 510), new MyPointF(129, 508), new MyPointF(125, 504),
				new MyPointF(106, 502), new MyPointF(103, 502), new MyPointF(101, 497),
				new MyPointF(100, 480), new MyPointF(99, 476), new MyPointF(120, 477),
				new MyPointF(125, 478), new MyPointF(127, 474), new MyPointF(128, 465),
				new MyPointF(122, 460), new MyPointF(121, 460), new MyPointF(107, 452),
				new MyPointF(118, 429), new MyPointF(125, 431), new MyPointF(131, 434),
				new MyPointF(137, 438), new MyPointF(143, 428), new MyPointF(121, 411),
				new MyPointF(137.5f, 390.5f), new MyPointF(153, 401), new MyPointF(160, 407),
				new MyPointF(166, 402), new MyPointF(110, 290), new MyPointF(104, 281),
				new MyPointF(108, 255), new MyPointF(118, 240), new MyPointF(137, 217)
            )));


        levels.add(new Level("", "", 0, 25,

                new Ball[]{new Ball(280f, 421f, 2), new Ball(396f, 378f, 2), new Ball(173f, 325f, 3), new Ball(353f, 442f, 4), new Ball(197f, 414f, 3),
                },
                new Figure[]{},
                new Figure(Color.BLUE,
                new MyPointF(240, 501),
                new MyPointF(240, 561),
                new MyPointF(78, 379),
                new MyPointF(239, 158),
                new MyPointF(239, 321),
                new MyPointF(320, 321),
                new MyPointF(320, 161),
                new MyPointF(480, 381),
                new MyPointF(320, 562),
                new MyPointF(320, 500)
        )));


        levels.add(new Level("", "", 0, 30,

                new Ball[]{new Ball(229f, 296f, 0), new Ball(179f, 526f, 0), new Ball(279f, 504f, 0), new Ball(240f, 397f, 3), new Ball(236f, 222f, 2),
                },
                new Figure[]{},
                new Figure(Color.BLUE,
                new MyPointF(242, 632),
                new MyPointF(226, 647),
                new MyPointF(213, 605),
                new MyPointF(202, 599),
                new MyPointF(186, 596),
                new MyPointF(158, 683),
                new MyPointF(146, 617),
                new MyPointF(142, 555),
                new MyPointF(147, 503),
                new MyPointF(160, 458),
                new MyPointF(170, 457),
                new MyPointF(169, 430),
                new MyPointF(167, 402),
                new MyPointF(167, 377),
                new MyPointF(167, 345),
                new MyPointF(171, 290),
                new MyPointF(178, 257),
                new MyPointF(189, 216),
                new MyPointF(199, 180),
                new MyPointF(209, 155),
                new MyPointF(221, 128),
                new MyPointF(241, 95),
                new MyPointF(263, 130),
                new MyPointF(278, 162),
                new MyPointF(292, 201),
                new MyPointF(308, 261),
                new MyPointF(316, 320),
                new MyPointF(318, 360),
                new MyPointF(318, 402),
                new MyPointF(315, 438),
                new MyPointF(314, 458),
                new MyPointF(325, 459),
                new MyPointF(340, 521),
                new MyPointF(343, 567),
                new MyPointF(338, 627),
                new MyPointF(326, 684),
                new MyPointF(296, 597),
                new MyPointF(281, 601),
                new MyPointF(270, 608),
                new MyPointF(258, 647)
        )));


        levels.add(new Level("", "", 0, 19,

                new Ball[]{new Ball(218f, 232f, 0), new Ball(220f, 325f, 2), new Ball(216f, 209f, 3), new Ball(216f, 123f, 3),
                },
                new Figure[]{},
                new Figure(Color.BLUE,
                new MyPointF(180, 260),
                new MyPointF(180, 140),
                new MyPointF(160, 140),
                new MyPointF(160, 100),
                new MyPointF(280, 100),
                new MyPointF(280, 140),
                new MyPointF(260, 140),
                new MyPointF(260, 260),
                new MyPointF(300, 260),
                new MyPointF(280, 340),
                new MyPointF(260, 360),
                new MyPointF(220, 380),
                new MyPointF(180, 360),
                new MyPointF(160, 340),
                new MyPointF(140, 260)
        )));

        levels.add(new Level("", "", 0, 20,

                new Ball[]{new Ball(338f, 250f, 4), new Ball(134f, 254f, 4), new Ball(240f, 400f, 3), new Ball(241f, 545f, 2),
                },
                new Figure[]{},
                new Figure(Color.BLUE,
				new MyPointF(75,207), new MyPointF(80,200), new MyPointF(397,200), 
				new MyPointF(405,207), new MyPointF(404,316), new MyPointF(399,321),
				new MyPointF(316,320), new MyPointF(312,316), new MyPointF(311.5f,303),
				new MyPointF(306,296), new MyPointF(300.5f,296.5f), new MyPointF(295.5f,301.5f),
				new MyPointF(296,498), new MyPointF(303.5f,503.5f), new MyPointF(312.5f,503.5f),
				new MyPointF(318,507.5f), new MyPointF(319,595), new MyPointF(314,600),
				new MyPointF(166,600), new MyPointF(161,595), new MyPointF(161,510),
				new MyPointF(167,503.5f), new MyPointF(179,503), new MyPointF(183,498.5f),
				new MyPointF(185,304), new MyPointF(179,296), new MyPointF(168,303),
				new MyPointF(168,316), new MyPointF(164,320), new MyPointF(83,321),
				new MyPointF(78,318), new MyPointF(76,316)
            )));


        levels.add(new Level("", "", 0, 16,

                new Ball[]{new Ball(80f, 427f, 0), new Ball(249f, 495f, 0), new Ball(391f, 413f, 0), new Ball(238f, 154f, 4), new Ball(246f, 331f, 3),
                },
                new Figure[]{},
                new Figure(Color.BLUE,
				new MyPointF(145, 215), new MyPointF(157, 207), new MyPointF(171, 199), new MyPointF(168, 194),
				new MyPointF(162, 174), new MyPointF(163, 151), new MyPointF(172, 127), new MyPointF(189, 107),
				new MyPointF(207, 93), new MyPointF(238, 86), new MyPointF(261, 88), new MyPointF(288, 99),
				new MyPointF(307, 118), new MyPointF(320, 138), new MyPointF(321, 167), new MyPointF(318, 183),
				new MyPointF(313, 197), new MyPointF(327, 204), new MyPointF(348, 220), new MyPointF(368, 236),
				new MyPointF(378, 256), new MyPointF(390, 277), new MyPointF(397, 306), new MyPointF(400, 324),
				new MyPointF(402, 339), new MyPointF(416, 345), new MyPointF(433, 356), new MyPointF(448, 369),
				new MyPointF(458, 392), new MyPointF(461, 415), new MyPointF(458, 434), new MyPointF(449, 452),
				new MyPointF(443, 463), new MyPointF(431, 470), new MyPointF(421, 477), new MyPointF(401, 483),
				new MyPointF(380, 481), new MyPointF(359, 477), new MyPointF(346, 468), new MyPointF(332, 457),
				new MyPointF(323, 464), new MyPointF(328, 476), new MyPointF(330, 488), new MyPointF(331, 503),
				new MyPointF(330, 520), new MyPointF(324, 535), new MyPointF(316, 548), new MyPointF(305, 556),
				new MyPointF(291, 566), new MyPointF(275, 575), new MyPointF(264, 579), new MyPointF(242, 578),
				new MyPointF(224, 576), new MyPointF(211, 570), new MyPointF(191, 557), new MyPointF(179, 544),
				new MyPointF(172, 522), new MyPointF(170, 504), new MyPointF(172, 482), new MyPointF(177, 469),
				new MyPointF(165, 462), new MyPointF(158, 471), new MyPointF(147, 481), new MyPointF(137, 491),
				new MyPointF(121, 501), new MyPointF(100, 506), new MyPointF(77, 505), new MyPointF(58, 492),
				new MyPointF(41, 482), new MyPointF(29, 464), new MyPointF(24, 444), new MyPointF(22, 420),
				new MyPointF(29, 400), new MyPointF(43, 381), new MyPointF(56, 369), new MyPointF(74, 362),
				new MyPointF(88, 356), new MyPointF(89, 343), new MyPointF(89, 323), new MyPointF(92, 299),
				new MyPointF(100, 276), new MyPointF(110, 258), new MyPointF(118, 242), new MyPointF(131, 227)
            )));


        levels.add(new Level("", "", 0, 13,

                new Ball[]{new Ball(317f, 255f, 0), new Ball(197f, 347f, 3), new Ball(210f, 479f, 3), new Ball(299f, 535f, 3),
                },
                new Figure[]{},
                new Figure(Color.BLUE,
				new MyPointF(112, 621), new MyPointF(64, 621), new MyPointF(30, 620),
				new MyPointF(38, 609), new MyPointF(51, 596), new MyPointF(66, 578),
				new MyPointF(70, 561), new MyPointF(77, 531), new MyPointF(80, 519),
				new MyPointF(86, 499), new MyPointF(91, 485), new MyPointF(99, 467),
				new MyPointF(105, 450), new MyPointF(108, 431), new MyPointF(110, 419),
				new MyPointF(114, 403), new MyPointF(118, 389), new MyPointF(119, 384),
				new MyPointF(112, 380), new MyPointF(106, 377), new MyPointF(94, 371),
				new MyPointF(85, 366), new MyPointF(78, 361), new MyPointF(70, 355),
				new MyPointF(66, 351), new MyPointF(62, 343), new MyPointF(68, 331),
				new MyPointF(73, 326), new MyPointF(87, 317), new MyPointF(95, 313),
				new MyPointF(115, 305), new MyPointF(132, 299), new MyPointF(142, 294),
				new MyPointF(148, 290), new MyPointF(158, 281), new MyPointF(166, 273),
				new MyPointF(176, 263), new MyPointF(184, 255), new MyPointF(193, 246),
				new MyPointF(202, 238), new MyPointF(213, 230), new MyPointF(230, 225),
				new MyPointF(240, 223), new MyPointF(256, 213), new MyPointF(266, 203),
				new MyPointF(276, 192), new MyPointF(286, 180), new MyPointF(298, 165),
				new MyPointF(310, 149), new MyPointF(325, 128), new MyPointF(336, 112),
				new MyPointF(353, 93), new MyPointF(363, 100), new MyPointF(375, 114),
				new MyPointF(381, 125), new MyPointF(387, 139), new MyPointF(389, 150),
				new MyPointF(388, 167), new MyPointF(389, 183), new MyPointF(393, 182),
				new MyPointF(396, 178), new MyPointF(399, 164), new MyPointF(414, 169),
				new MyPointF(420, 166), new MyPointF(430, 165), new MyPointF(438, 172),
				new MyPointF(444, 188), new MyPointF(446, 199), new MyPointF(443, 215),
				new MyPointF(438, 225), new MyPointF(427, 237), new MyPointF(418, 248),
				new MyPointF(410, 261), new MyPointF(403, 277), new MyPointF(400, 287),
				new MyPointF(397, 298), new MyPointF(394, 310), new MyPointF(389, 327),
				new MyPointF(386, 338), new MyPointF(381, 352), new MyPointF(380, 365),
				new MyPointF(379, 380), new MyPointF(379, 393), new MyPointF(379, 407),
				new MyPointF(380, 421), new MyPointF(382, 432), new MyPointF(385, 443),
				new MyPointF(390, 456), new MyPointF(394, 466), new MyPointF(397, 477),
				new MyPointF(399, 488), new MyPointF(400, 498), new MyPointF(398, 509),
				new MyPointF(393, 522), new MyPointF(389, 535), new MyPointF(386, 554),
				new MyPointF(385, 568), new MyPointF(385, 579), new MyPointF(388, 589),
				new MyPointF(391, 602), new MyPointF(392, 612), new MyPointF(392, 621),
				new MyPointF(348, 621), new MyPointF(265, 621), new MyPointF(187, 621)
            )));



    }


}
